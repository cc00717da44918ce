/*
 * Reads a wallet total with no parameters. On success the Pair carries 200 and the ccplay_money
 * value from results; otherwise it carries -1 and the server msg.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class WalletTotalRequest extends BaseRequest {
    public WalletTotalRequest(Context context, ResponseListener listener) {
        super(context, listener);
        this.apiMethod = "v3.userWallet.total";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            // text starts as msg so the failure branch can use it; a success reply must still
            // contain msg, or the parse ends in errorResult.
            String text = jsonObject.getString("msg");
            if (jsonObject.getBoolean("isSuccess")) {
                // Example: {"isSuccess":true,"msg":"ok","results":{"ccplay_money":"12.50"}} under
                // the method key returns Pair(200, "12.50").
                jsonObject = jsonObject.getJSONObject("results");
                text = jsonObject.getString("ccplay_money");
                result = new Pair(200, text);
            } else {
                result = new Pair(-1, text);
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
