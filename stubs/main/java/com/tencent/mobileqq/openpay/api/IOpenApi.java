/*
 * Stand-in for the mobile QQ open-pay SDK's API interface (billing; not rebuilt): the calls the
 * SDK's QQ wallet helper makes. OpenApiFactory hands out the stand-in implementation.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

    /** Sends the request to mobile QQ; false when it cannot be sent. */
    boolean execApi(PayApi api);

    boolean isMobileQQSupportApi(String apiName);

    /** Reads mobile QQ's answer from the intent that returned to the app; false when it holds none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
