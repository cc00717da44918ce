/*
 * Resets a password by phone: the phone number, validation code and new password are sent as
 * phone, validate_code and new_password. The reply is reduced to a code and the server message,
 * with isSuccess true mapped to 200 and false to -1, both carrying msg.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class ResetPasswordByPhoneRequest extends BaseRequest {
    private String phone;
    private String validateCode;
    private String newPassword;

    public ResetPasswordByPhoneRequest(Context context, String phone, String validateCode, String newPassword, ResponseListener listener) {
        super(context, listener);
        this.phone = phone;
        this.validateCode = validateCode;
        this.newPassword = newPassword;
        this.apiMethod = "v3.user.resetPasswordByPhone";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            // msg is read before isSuccess, so a reply lacking msg yields errorResult even when it
            // succeeded.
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
        // Values are put as given; TreeMap accepts null values, so a null argument is still placed
        // under its key.
        params.put("phone", phone);
        params.put("validate_code", validateCode);
        params.put("new_password", newPassword);
    }
}
