/*
 * Registers an account from a username and password, both sent unchanged. On success the token,
 * user ID and display name from "results" are kept for the getters, the caller's username and
 * password are saved through AccountStore, and the results object is returned with code 200.
 * Failure replies give -1 with "msg", and exceptions the inherited errorResult.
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
 * 通过用户名以及密码注册Request
 *
 */
public final class RegisterByUsernameRequest extends BaseRequest
{

    private String username;
    private String password;

    private String mToken;
    private String userId;
    /**
     * Filled from the reply's display_name, not from the username that was sent.
     */
    private String displayName;

    public RegisterByUsernameRequest(Context context, String uname, String pw, ResponseListener listener)
    {
        super(context, listener);
        this.username = uname;
        this.password = pw;
        this.apiMethod = "v3.user.registerByUsername";
    }

    public String getUserId()
    {
        return userId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getToken()
    {
        return mToken;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("username", username);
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
                    displayName = item.getString("display_name");

                    // Runs only after the three getString calls succeed; if any of them throws,
                    // nothing is saved and errorResult is returned.
                    AccountStore.getInstance().saveAccount(mContext, username, password);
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
