/*
 * Stand-in for the Alipay payment SDK's result parser (billing; not rebuilt): reads the
 * "resultStatus={...}" part of the answer that the PayTask stand-in gives.
 */
package com.alipay.sdk.utils;

public final class PayResult {

    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open > 0 && part.endsWith("}") && "resultStatus".equals(part.substring(0, open))) {
                resultStatus = part.substring(open + 2, part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
