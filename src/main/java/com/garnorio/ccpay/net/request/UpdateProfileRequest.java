/*
 * Updates one profile field: the caller supplies both the parameter name and its value. The reply
 * is reduced to 200 or -1 with the server msg, or errorResult if keys are missing.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class UpdateProfileRequest extends BaseRequest {
    private String key;
    private String mValue;

    public UpdateProfileRequest(Context context, String key, String value, ResponseListener listener) {
        super(context, listener);
        this.key = key;
        this.mValue = value;
        this.apiMethod = "v3.user.updateProfile";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            String msg = jsonObject.getString("msg");
            if (jsonObject.getBoolean("isSuccess")) {
                result = new Pair(200, msg);
            } else {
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
        // Exactly one pair is sent, so changing two fields takes two requests.
        params.put(key, mValue);
    }
}
