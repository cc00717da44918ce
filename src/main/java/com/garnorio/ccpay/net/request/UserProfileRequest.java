/*
 * Fetches a profile with no parameters. On success it builds a UserAccount from the results object
 * and keeps it for getProfile, while the Pair carries 200 and the full response. Failure yields -1
 * with the server msg, and any missing key yields errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.bean.UserAccount;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class UserProfileRequest extends BaseRequest {
    private UserAccount profile;

    public UserProfileRequest(Context context, ResponseListener listener) {
        super(context, listener);
        this.apiMethod = "v3.sdk.profile";
    }

    /**
     * Null until a successful parse; a later failed parse leaves the previous profile in place.
     */
    public final UserAccount getProfile() {
        return this.profile;
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            // A separate variable keeps jsonObject pointing at the outer response, so the success
            // branch can pass the response on whole.
            JSONObject data = jsonObject.getJSONObject(this.apiMethod);
            if (data.getBoolean("isSuccess")) {
                profile = new UserAccount(data.getJSONObject("results"));
                // the whole response is handed on, not only the profile part
                result = new Pair(200, jsonObject);
            } else {
                String msg = data.getString("msg");
                result = new Pair(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    @Override
    public final void buildParams(TreeMap params) {
    }
}
