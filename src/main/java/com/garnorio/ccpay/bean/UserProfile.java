/*
 * Holds a user's public profile. fromJson fills it in place from JSON, and toString writes it back
 * out as JSON text. Comment and Subject create an instance at field initialisation and call
 * fromJson on their nested user object. Flags are stored as booleans but travel as 1 or 0, so a
 * profile written by toString reads back with the same values.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class UserProfile {
	public String userId;
	public String icon;
	public String displayName;
	public int level;
	public int vipLevel;
	public boolean verified;
	private int fansCount;
	private int followCount;
	private boolean signed;

	public final void fromJson(JSONObject json) {
		this.userId = CommonUtils.nullToEmpty(json.optString("user_id"));
		this.icon = CommonUtils.nullToEmpty(json.optString("icon"));
		this.displayName = CommonUtils.nullToEmpty(json
				.optString("display_name"));
		this.level = json.optInt("level");
		this.vipLevel = json.optInt("vip_level");
		this.verified = (json.optInt("v_flag") == 1);
		this.fansCount = json.optInt("fans_count");
		this.followCount = json.optInt("follow_count");

		this.signed = (json.optInt("signed_flag") == 1);
	}

	@Override
	public final String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", this.userId);
			json.put("icon", this.icon);
			json.put("display_name", this.displayName);
			json.put("level", this.level);
			json.put("vip_level", this.vipLevel);
			json.put("v_flag", this.verified ? 1 : 0);
			json.put("fans_count", this.fansCount);
			json.put("follow_count", this.followCount);

			json.put("signed_flag", this.signed ? 1 : 0);

			json.put("icon", this.icon);
			// org.json removes a key when put is given a null value, so these null entries are
			// absent from the output.
			json.put("nick_name", null);
			json.put("experience", 0);
			json.put("diff_next_level_experience", 0);
			json.put("sex", null);
			json.put("birthday", null);
			json.put("signature", null);
			json.put("phone", null);
			json.put("email", null);
			json.put("has_user_info", false);
		} catch (Exception e) {
		}
		// Any exception raised while building is ignored, so the text holds whatever keys were
		// added before it.
		return json.toString();
	}
}
