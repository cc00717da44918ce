/*
 * Changes a password by sending old_password and new_password. The reply becomes 200 or -1 with
 * the server msg, or errorResult when the object under the apiMethod key lacks msg or isSuccess.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class UpdatePasswordRequest extends BaseRequest {
    private String newPassword;
    private String oldPassword;

    public UpdatePasswordRequest(Context context, String oldPassword, String newPassword, ResponseListener listener) {
        super(context, listener);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.apiMethod = "v3.user.updatePassword";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            // Reading msg first means every reply must carry it; otherwise the parse fails into
            // errorResult regardless of isSuccess.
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
        // TreeMap orders these as new_password before old_password regardless of insertion order.
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
    }
}
