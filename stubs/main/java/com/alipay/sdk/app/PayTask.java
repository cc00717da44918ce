/*
 * Stand-in for the Alipay payment SDK's PayTask (billing; not rebuilt). It opens no pay flow and
 * answers at once, in the "key={value};..." form that com.alipay.sdk.utils.PayResult reads, that
 * nothing was paid (status 6001, the user left the pay flow). Only a test's own call to
 * setResultStatus makes it answer otherwise, e.g. "9000" for paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public final class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the following pay calls answer; null restores unpaid. */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    /** Answers the set status for the given order string at once. */
    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "paid" : "not paid") + "};result={}";
    }
}
