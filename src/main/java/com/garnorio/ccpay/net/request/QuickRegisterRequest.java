/*
 * Registers an account from a phone number and the content sent from it, both passed by the
 * caller. On success it copies the token, user ID, display name, phone and password from "results"
 * into fields read by the getters. It then saves the phone and password from the reply through
 * AccountStore and returns the results object with code 200. Failures return -1 with "msg", and
 * exceptions the inherited errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.storage.AccountStore;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 提交手机号码以及发送内容, 快速注册的Request
 *
 */
public final class QuickRegisterRequest extends BaseRequest
{

    /**
     * Caller's input; the stored account uses the phone from the reply, held in phone, not this
     * value.
     */
    private String phoneNumber;
    private String sendContent;

    private String mToken;
    private String userId;
    private String userName;
    private String phone;
    private String password;

    public QuickRegisterRequest(final Context context, final String number, final String sendcontent,
                                final ResponseListener listener)
    {
        super(context, listener);
        this.phoneNumber = number;
        this.sendContent = sendcontent;
        this.apiMethod = "v3.sdk.quickRegister";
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

    public String getPhone()
    {
        return phone;
    }

    public String getPassword()
    {
        return password;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("phone", phoneNumber);
        params.put("sendContent", sendContent);
    }

    @Override
    public Object parseResponse(final JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            // "msg" is required even on success; without it the catch returns errorResult before
            // any field is set.
            final String msg = resp.getString("msg");
            if (resp.getBoolean("isSuccess"))
            {
                final JSONObject item = resp.getJSONObject("results");
                if (item != null)
                {
                    mToken = item.getString("authorization_token");
                    userId = item.getString("user_id");
                    userName = item.getString("display_name");
                    phone = item.getString("phone");
                    password = CommonUtils.nullToEmpty(item.getString("password"));

                    // Runs only after every field above has been read, so a reply missing any of
                    // them saves nothing and returns errorResult.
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
