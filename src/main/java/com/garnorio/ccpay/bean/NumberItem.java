/*
 * Reads a code and name pair from JSON; AmountGroup builds one for each numberList entry.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

public final class NumberItem {
	public String code;
	public String name;

	public NumberItem(JSONObject json) {
		this.code = json.optString("code");
		this.name = json.optString("name");
	}
}
