/*
 * Receives the QQ SDK's response and turns a PayResponse into a dispatcher code: 200 on success,
 * 201 otherwise.
 */
package com.garnorio.ccpay.h.qqpay;

import com.garnorio.ccpay.events.PayResultDispatcher;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 支付响应监听器
 */
final class QqPayListener implements IOpenApiListener {

    @Override
    public final void onOpenResponse(BaseResponse response) {
        // Null responses and responses of other types are ignored, so no code is dispatched for
        // them.
        if (response != null) {
            if (response instanceof PayResponse) {
                PayResponse payResponse = ((PayResponse) response);

                int callbackCode = payResponse.isSuccess() ? 200 : 201;

                PayResultDispatcher.getInstance().onPayResult(callbackCode);
            }
        }
    }
}
