/*
 * Reads an FAQ type code and name from JSON. The constructor does not fill the faqs list, so it
 * starts empty and callers add Notice items to it.
 */
package com.garnorio.ccpay.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class FaqGroup
{
	public String faqType;
	public String faqTypeName;
	public List<Notice> faqs = new ArrayList<Notice>();

	public FaqGroup(JSONObject json)
	{
		this.faqType = CommonUtils.nullToEmpty(json.optString("faq_type"));
		this.faqTypeName = CommonUtils.nullToEmpty(json.optString("faq_type_name"));
	}
}
