/*
 * Builds an activity entry from a JSON object. It keeps the title, summary, image, detail link and
 * a recharge flag, and passes each text value through CommonUtils.nullToEmpty.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class ActivityInfo {
	public String title;
	public String summary;
	public String activityImage;
	public boolean showRecharge;
	public String detailLink;

	public ActivityInfo(JSONObject json) {
		json.optString("id");
		this.title = CommonUtils.nullToEmpty(json.optString("title"));
		this.summary = CommonUtils.nullToEmpty(json.optString("summary"));
		CommonUtils.nullToEmpty(json.optString("content"));

		// Only the integer 1 sets the flag; a missing key reads as 0 and gives false.
		this.showRecharge = (json.optInt("show_recharge") == 1);
		this.detailLink = CommonUtils.nullToEmpty(json
				.optString("detail_link"));
		this.activityImage = CommonUtils.nullToEmpty(json
				.optString("activity_img"));
	}
}
