/*
 * Reads a coupon from JSON, formats its balance as display text and maps the expiry flag to a
 * status number.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class Coupon {
	public String packageTitle;
	public long time;
	public String balanceText;
	public int status;
	public String limitValue;

	public Coupon(JSONObject json) {
		CommonUtils.nullToEmpty(json.optString("coupon_name"));
		this.packageTitle = CommonUtils.nullToEmpty(json
				.optString("package_title"));
		this.time = json.optLong("expiry_time");
		// optDouble yields a double, so a balance of 5 becomes "5.0" followed by the suffix. A
		// missing key gives "NaN" followed by the suffix.
		this.balanceText = new StringBuilder(String.valueOf(json
				.optDouble("coupou_balance"))).append("元代金券").toString();
		CommonUtils.nullToEmpty(json.optString("coupon_tip"));
		// 1 when the coupon is about to expire
		this.status = ("will_expiry".equals(json.optString("will_expiry_flag"))) ? 1
				: 0;
		this.limitValue = CommonUtils.nullToEmpty(json.optString("limit_value"));
	}
}
