/*
 * Reads a named, coded group from JSON and turns each entry of its numberList array into a
 * NumberItem.
 */
package com.garnorio.ccpay.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AmountGroup {
	public String code;
	public String name;
	public List<NumberItem> numbers = new ArrayList();

	public AmountGroup(JSONObject json) {
		this.name = json.optString("name");
		this.code = json.optString("code");

		JSONArray array = json.optJSONArray("numberList");
		// Without a numberList array the numbers list stays empty; entries are added in array
		// order.
		if (array != null)
			for (int i = 0; i < array.length(); i++) {
				NumberItem number = new NumberItem(array.optJSONObject(i));
				this.numbers.add(number);
			}
	}
}
