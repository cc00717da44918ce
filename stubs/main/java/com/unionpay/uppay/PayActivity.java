/*
 * Stand-in for the UnionPay payment SDK's pay screen (billing; not rebuilt). It shows nothing and
 * answers at once through the "pay_result" extra that nothing was paid ("cancel"). Only a test's
 * own call to setPayResult makes it answer otherwise ("success", "fail", or any other word).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {

    private static final String UNPAID = "cancel";

    private static volatile String payResult = UNPAID;

    /** For tests only: the answer of the following pay screens; null restores unpaid. */
    public static void setPayResult(String result) {
        payResult = result == null ? UNPAID : result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An order without a tn cannot be paid at all.
        String answer = TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : payResult;
        setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
        finish();
    }
}
