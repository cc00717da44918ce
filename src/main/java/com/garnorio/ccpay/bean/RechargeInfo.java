/*
 * Reads recharge options from JSON: a rate description, a list of AmountItem entries, the
 * recharging user name and a rebate rule.
 */
package com.garnorio.ccpay.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class RechargeInfo {
	public String rechargeUsername;

	public String rebateRule;

	public String rechargeDesc;
	public List<AmountItem> items = new ArrayList();

	public RechargeInfo(JSONObject json) {
		JSONObject obj_rate = json.optJSONObject("recharge_rate");
		// Without a recharge_rate object, rechargeDesc stays null; the other two strings instead
		// go through CommonUtils.nullToEmpty.
		if (obj_rate != null) {
			this.rechargeDesc = obj_rate.optString("desc");
		}

		JSONArray array = json.optJSONArray("amount_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj_item = array.optJSONObject(i);
				// Entries in amount_list that are not objects are skipped.
				if (obj_item != null) {
					AmountItem item = new AmountItem(obj_item);
					this.items.add(item);
				}
			}

		}

		this.rechargeUsername = CommonUtils.nullToEmpty(json
				.optString("recharge_username"));

		this.rebateRule = CommonUtils.nullToEmpty(json.optString("rebate_rule"));
	}
}
