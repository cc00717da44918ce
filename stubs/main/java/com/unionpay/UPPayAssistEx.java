/*
 * Stand-in for the UnionPay payment SDK's entry point (billing; not rebuilt): starts the given pay
 * screen (the com.unionpay.uppay.PayActivity stand-in) for a result with the order's tn and mode.
 * The result comes back to the caller's onActivityResult in the "pay_result" extra.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    /** The request code of the pay screen; the callers' own request codes are other numbers. */
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider, String tn,
                                     String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
