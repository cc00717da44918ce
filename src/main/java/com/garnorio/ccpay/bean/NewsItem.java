/*
 * Reads a news entry from JSON and keeps its title, summary, creation time text and detail link as
 * strings passed through CommonUtils.nullToEmpty.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class NewsItem {
    public String title;
    public String summary;
    public String detailLink;
    public String createDatetime;

    public NewsItem(JSONObject json) {
        json.optInt("id");

        this.title = CommonUtils.nullToEmpty(json.optString("title"));
        this.summary = CommonUtils.nullToEmpty(json.optString("summary"));
        CommonUtils.nullToEmpty(json.optString("package_id"));
        json.optInt("show_popup");
        json.optInt("show_recharge");

        CommonUtils.nullToEmpty(json.optString("content"));
        // create_datetime is read with optString, so a numeric value is stored as its text form
        // rather than parsed into a time.
        this.createDatetime = CommonUtils.nullToEmpty(json
                .optString("create_datetime"));
        this.detailLink = CommonUtils.nullToEmpty(json
                .optString("detail_link"));
        json.optInt("read_status");
        CommonUtils.nullToEmpty(json.optString("activity_img"));
        CommonUtils
                .nullToEmpty(json.optString("relation_flag"));
    }
}
