/*
 * Follows a section under a caller-named parameter and reports it through
 * InfoBroadcaster.notifyInfo. isSuccess or code 20 both count as success and return 200 with the
 * server msg. Any other failure returns the server's own code, or 0 when it is absent, with that
 * msg.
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
 * Follows a forum section, with key naming the parameter that carries sectionId.
 */
public final class FollowForumSectionRequest extends BaseRequest {
    private String message;
    private String key;
    private String sectionId;

    public FollowForumSectionRequest(Context context, String sectionId, String key, ResponseListener listener) {
        super(context, listener);
        this.key = key;
        this.sectionId = sectionId;
        this.apiMethod = "v3.user.addFollowForumSectionApp";
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            // Stored before isSuccess is read, so getMessage reflects the last reply even on
            // failure; a missing msg throws and returns errorResult.
            message = jsonObject.getString("msg");
            int code = jsonObject.optInt("code");
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                InfoBroadcaster.getInstance().notifyInfo(sectionId);
                result = new Pair(Integer.valueOf(200), this.message);
            } else if (20 == code) {
                InfoBroadcaster.getInstance().notifyInfo(sectionId);
                result = new Pair(Integer.valueOf(200), this.message);
            } else {
                // The caller sees the server code here rather than -1; a failure with no code
                // comes back as Pair(0, msg).
                result = new Pair(Integer.valueOf(code), this.message);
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
