/*
 * Reads a coupon's code, balance, expiry text, limit values and package title from a JSON object
 * with camelCase keys.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class CouponDetail {
	public String couponCode;

	public String expiryDatetime;

	public double balance;
	public String limitValues;
	public String packageTitle;

	public CouponDetail(JSONObject json) {
		// optDouble returns NaN, not 0, when balance is missing or not a number.
		this.balance = json.optDouble("balance");

		json.optInt("id");

		this.limitValues = CommonUtils.nullToEmpty(json
				.optString("limitValues"));
		this.couponCode = json.optString("couponCode");
		json.optString("couponType");
		this.expiryDatetime = json.optString("expiryDatetime");
		json.optString("name");
		this.packageTitle = json.optString("packageTitle");
	}
}
