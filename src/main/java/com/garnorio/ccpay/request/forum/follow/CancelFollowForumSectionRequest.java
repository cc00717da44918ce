/*
 * Unfollows a section and reports it through InfoBroadcaster. parseResponse treats both isSuccess
 * and code 8 as success, calling notifyError with the section id and returning 200 with the server
 * msg. Other failures return -1. The msg is also kept for getMessage.
 */
package com.garnorio.ccpay.request.forum.follow;

import android.content.Context;

import com.garnorio.ccpay.events.log.InfoBroadcaster;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Unfollows a forum section; key names the parameter that carries sectionId.
 */
public final class CancelFollowForumSectionRequest extends BaseRequest {
    private String message;
    private String sectionId;
    private String key;

    public CancelFollowForumSectionRequest(Context context, String sectionId, String key, ResponseListener listener) {
        super(context, listener);
        this.key = key;
        this.sectionId = sectionId;
        this.apiMethod = "v3.user.cancelFollowForumSectionApp";
    }

    /**
     * Null until parseResponse has read msg; a reply without msg leaves it unchanged and returns
     * errorResult.
     */
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            // optInt returns 0 when code is absent, so only an explicit 8 reaches the second
            // branch.
            int code = jsonObject.optInt("code");
            this.message = jsonObject.getString("msg");
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                InfoBroadcaster.getInstance().notifyError(sectionId);
                result = new Pair(Integer.valueOf(200), this.message);
            }else if(8 == code){
                InfoBroadcaster.getInstance().notifyError(sectionId);
                result = new Pair(Integer.valueOf(200), this.message);
            } else {
                result = new Pair(Integer.valueOf(-1), this.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put(key, sectionId);
    }
}
