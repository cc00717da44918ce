/*
 * Reads a status string and a message string from JSON; each is empty when its key is missing.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

public final class Result {
    public String message;
    public String status;

    public Result(JSONObject json) {
        this.message = json.optString("message");
        this.status = json.optString("status");
    }
}
