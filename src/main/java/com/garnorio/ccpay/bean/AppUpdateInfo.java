/*
 * Holds the data for an app update read from a JSON object: icon, download URL, package name,
 * version code and download size.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class AppUpdateInfo {
	public String icon;
	public String downloadUrl;
	public int versionCode;
	public long downloadSize;
	public String packageName;

	public AppUpdateInfo(JSONObject json) {
		CommonUtils.nullToEmpty(json.optString("version_name"));
		this.icon = CommonUtils.nullToEmpty(json.optString("icon"));
		this.downloadUrl = CommonUtils.nullToEmpty(json
				.optString("download_url"));
		this.packageName = CommonUtils.nullToEmpty(json
				.optString("package_name"));

		// optInt and optLong give 0 when the key is missing or not numeric.
		this.versionCode = json.optInt("version_code");
		this.downloadSize = json.optLong("download_size");
	}
}
