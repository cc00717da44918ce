/*
 * Stand-in for the mobile QQ open-pay SDK's pay response (billing; not rebuilt): 0 is paid, any
 * other code is not.
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public final class PayResponse extends BaseResponse {

    private final int retCode;

    public PayResponse(int retCode) {
        this.retCode = retCode;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }
}
