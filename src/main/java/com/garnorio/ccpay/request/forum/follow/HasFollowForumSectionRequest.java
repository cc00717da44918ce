/*
 * Asks whether a section is followed, under a caller-named parameter, and turns the integer
 * results into a boolean. The answer is returned as a Boolean in a 200 Pair and also stored for
 * isFollowing. A failure returns -1 with the server msg.
 */
package com.garnorio.ccpay.request.forum.follow;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class HasFollowForumSectionRequest extends BaseRequest {
    private boolean following;
    private String value;
    private String key;

    // key 为参数名，value 为参数值
    public HasFollowForumSectionRequest(Context context, String value, String key, ResponseListener listener) {
        super(context, listener);
        this.value = value;
        this.key = key;
        this.apiMethod = "v3.user.hasFollowForumSectionApp";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        // The local default of true is flipped only when results is not 1; for example, 1 gives
        // true while 0 or 2 give false.
        boolean following = true;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");
            if (isSuccess) {
                // getInt throws on a missing or non-numeric results, which returns errorResult and
                // leaves the field unchanged.
                if (jsonObject.getInt("results") != 1) {
                    following = false;
                }
                this.following = following;
                result = new Pair(Integer.valueOf(200), Boolean.valueOf(this.following));
            } else {
                String msg = jsonObject.getString("msg");
                result = new Pair(Integer.valueOf(-1), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    /**
     * False until a successful parse, since the field starts at the boolean default.
     */
    public final boolean isFollowing() {
        return this.following;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put(key, value);
    }
}
