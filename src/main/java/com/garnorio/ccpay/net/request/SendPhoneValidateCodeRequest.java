/*
 * Asks the server to send a validation code to a phone, with the caller choosing the API method.
 * buildParams names the phone parameter according to that method. parseResponse reads the reply
 * under the same method key and returns 200 or -1 with the server msg.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class SendPhoneValidateCodeRequest extends BaseRequest {
    private String phone;

    public SendPhoneValidateCodeRequest(Context context, String apiMethod, String phone, ResponseListener listener) {
        super(context, listener);
        this.phone = phone;
        // The caller's apiMethod is also the key parseResponse reads, so the response must be
        // keyed by that same string.
        this.apiMethod = apiMethod;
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
        // Only v3.user.sendUpdatePhoneSms sends the number as new_phone; every other method,
        // including a null apiMethod, sends it as phone.
        if ("v3.user.sendUpdatePhoneSms".equals(this.apiMethod)) {
            params.put("new_phone", phone);
        } else {
            params.put("phone", phone);
        }
    }
}
