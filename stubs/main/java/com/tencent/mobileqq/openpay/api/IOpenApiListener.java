/*
 * Stand-in for the mobile QQ open-pay SDK's response listener (billing; not rebuilt).
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {

    void onOpenResponse(BaseResponse response);
}
