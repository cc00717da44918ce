package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * Preview and large image URLs of a media attachment.
 */
public final class MediaFile {
	public String mediaFilePreview;
	public String mediaFileLarge;

	public MediaFile(JSONObject json) {
		// The key is built as "media_file". The value is read but not kept.
		CommonUtils
				.nullToEmpty(json.optString(new StringBuilder("media")
						.append("_file").toString()));
		this.mediaFileLarge = CommonUtils.nullToEmpty(json
				.optString("media_file_large"));
		this.mediaFilePreview = CommonUtils.nullToEmpty(json
				.optString("media_file_preview"));
	}
}
