/*
 * Submits a phone change. The new phone and its validation code are always sent. The old phone and
 * its code are sent only when an old phone was given. The reply is reduced to 200 or -1 with the
 * server msg, or errorResult if keys are missing.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class UpdatePhoneRequest extends BaseRequest {
    private String oldValidateCode;
    private String oldPhone;
    private String newPhone;
    private String newValidateCode;

    public UpdatePhoneRequest(Context context, String oldPhone, String oldValidateCode, String newPhone, String newValidateCode, ResponseListener listener) {
        super(context, listener);
        this.oldPhone = oldPhone;
        this.oldValidateCode = oldValidateCode;
        this.newPhone = newPhone;
        this.newValidateCode = newValidateCode;
        this.apiMethod = "v3.user.updatePhone";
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
        // Only oldPhone decides whether the old pair is sent; a null oldValidateCode with a
        // non-null oldPhone still adds old_validate_code with a null value.
        if (oldPhone != null) {
            params.put("old_phone", oldPhone);
            params.put("old_validate_code", oldValidateCode);
        }
        // new_phone and new_validate_code are put even when null, since TreeMap permits null
        // values.
        params.put("new_phone", newPhone);
        params.put("new_validate_code", newValidateCode);
    }
}
