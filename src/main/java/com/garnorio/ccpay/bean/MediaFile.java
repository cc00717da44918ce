package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * A media attachment: its file, and preview and large image URLs.
 */
public final class MediaFile {
	/** The file itself, such as a video subject's video. */
	public String mediaFile;
	public String mediaFilePreview;
	public String mediaFileLarge;

	public MediaFile(JSONObject json) {
		// The key is built as "media_file".
		this.mediaFile = CommonUtils
				.nullToEmpty(json.optString(new StringBuilder("media")
						.append("_file").toString()));
		this.mediaFileLarge = CommonUtils.nullToEmpty(json
				.optString("media_file_large"));
		this.mediaFilePreview = CommonUtils.nullToEmpty(json
				.optString("media_file_preview"));
	}
}
