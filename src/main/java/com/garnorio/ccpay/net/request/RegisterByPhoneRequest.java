/*
 * Registers an account from a phone number, a verification code and a new password. A successful
 * reply supplies the token, user ID and display name kept for the getters. The caller's phone and
 * password, not values from the reply, are then saved through AccountStore, and the results object
 * is returned with code 200. Failures give -1 with "msg", and exceptions the inherited
 * errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.storage.AccountStore;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 通过手机号以及验证码注册Request
 *
 */
public final class RegisterByPhoneRequest extends BaseRequest
{

    private String phone;
    private String validateCode;
    /**
     * Sent to the server and, after a successful registration, stored with phone; no field of the
     * reply replaces it.
     */
    private String password;

    private String mToken;
    private String userId;
    private String userName;

    public RegisterByPhoneRequest(Context context, String phoneNumber, String code,
                                  String newpassword, ResponseListener listener)
    {
        super(context, listener);
        phone = phoneNumber;
        validateCode = code;
        password = newpassword;
        apiMethod = "v3.user.registerByPhone";
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getToken()
    {
        return mToken;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("phone", phone);
        params.put("validate_code", validateCode);
        params.put("password", password);
    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            if (resp.getBoolean("isSuccess"))
            {
                final JSONObject item = resp.getJSONObject("results");
                if (item != null)
                {
                    mToken = item.getString("authorization_token");
                    userId = item.getString("user_id");
                    userName = item.getString("display_name");

                    // Reached only after all three fields were read, so a reply missing any of
                    // them saves no account.
                    AccountStore.getInstance().saveAccount(mContext, phone, password);
                    pair = new Pair(200, item);
                }
                else
                {
                    pair = errorResult;
                }
            }
            else
            {
                final String msg = resp.getString("msg");
                pair = new Pair(-1, msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            pair = errorResult;
        }
        return pair;
    }
}
