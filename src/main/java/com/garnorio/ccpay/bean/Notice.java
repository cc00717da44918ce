/*
 * Reads a notice's title and content from JSON into public fields; FaqGroup's faqs list holds
 * items of this type.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class Notice {
	public String title;
	public String content;

	public Notice(JSONObject json) {
		json.optInt("id");
		this.title = CommonUtils.nullToEmpty(json.optString("title"));
		this.content = CommonUtils.nullToEmpty(json.optString("content"));
		CommonUtils.nullToEmpty(json.optString("create_time"));
		CommonUtils.nullToEmpty(json.optString("limit_channel"));
		CommonUtils.nullToEmpty(json.optString("api_source"));
		CommonUtils.nullToEmpty(json.optString("sort"));
	}
}
