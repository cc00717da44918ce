/*
 * Stand-in for the mobile QQ open-pay SDK's base response type (billing; not rebuilt); the pay
 * answer is its PayResponse subclass.
 */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
}
