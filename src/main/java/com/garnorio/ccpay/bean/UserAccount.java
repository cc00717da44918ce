/*
 * Reads a user's account data from JSON: nick name, phone, ccplay money balance, coupon count and
 * username. Every key is read with a get method. So the constructor throws JSONException as soon
 * as any listed key is missing or cannot be converted, and no UserAccount is returned.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class UserAccount {
	public String nickName;
	public String phone;
	public double ccplayMoney;
	public int couponCount;
	public String username;

	public UserAccount(JSONObject json) throws JSONException {
		this.nickName = CommonUtils.nullToEmpty(json.getString("nick_name"));
		this.phone = CommonUtils.nullToEmpty(json.getString("phone"));
		this.ccplayMoney = json.getDouble("ccplay_money");
		this.couponCount = json.getInt("coupon_count");

		CommonUtils.nullToEmpty(json.getString("user_id"));
		CommonUtils.nullToEmpty(json.getString("display_name"));
		CommonUtils.nullToEmpty(json.getString("icon"));
		json.getInt("level");
		json.getInt("vip_level");
		json.getInt("v_flag");
		CommonUtils.nullToEmpty(json.getString("v_reason"));
		CommonUtils.nullToEmpty(json.getString("user_flag"));
		this.username = CommonUtils.nullToEmpty(json.getString("username"));
	}

	/**
	 * Leaves every field null or 0.
	 */
	public UserAccount() {
	}
}
