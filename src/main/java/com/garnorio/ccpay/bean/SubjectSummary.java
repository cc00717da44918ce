/*
 * Reads a subject's title and id from JSON; each passes through CommonUtils.nullToEmpty after
 * optString.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class SubjectSummary {
	public String subjectTitle;
	public String subjectId;

	public SubjectSummary(JSONObject json) {
		subjectTitle = CommonUtils.nullToEmpty(json.optString("subject_title"));
		json.optInt("is_elite");
		subjectId = CommonUtils.nullToEmpty(json.optString("subject_id"));
		json.optLong("create_datetime");
	}
}
