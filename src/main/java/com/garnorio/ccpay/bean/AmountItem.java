/*
 * Reads a code and a name from a JSON object; optString gives an empty string for a missing key.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

public final class AmountItem {
	public String code;
	public String name;

	public AmountItem(JSONObject json) {
		this.code = json.optString("code");
		this.name = json.optString("name");
	}
}
