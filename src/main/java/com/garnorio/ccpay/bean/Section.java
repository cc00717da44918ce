/*
 * Reads a forum section's id, name, cover and subject counts from JSON as strings. Subject builds
 * one from its section object, or from an empty object when that is missing, in which case each
 * field is read from a missing key.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class Section
{
	public String sectionId;
	public String sectionName;
	public String sectionCover;
	public String subjectCount;
	public String subjectTodayCount;

	public Section(JSONObject json)
	{
		this.sectionId = CommonUtils.nullToEmpty(json.optString("section_id"));
		this.sectionName = CommonUtils.nullToEmpty(json.optString("section_name"));
		this.sectionCover = CommonUtils.nullToEmpty(json.optString("section_cover"));
		this.subjectCount = CommonUtils.nullToEmpty(json.optString("subject_count"));
		this.subjectTodayCount = CommonUtils.nullToEmpty(json.optString("subject_today_count"));

		json.optBoolean("has_follow");

		CommonUtils.nullToEmpty(json.optString("app_id"));
		CommonUtils.nullToEmpty(json.optString("app_title"));
	}
}
