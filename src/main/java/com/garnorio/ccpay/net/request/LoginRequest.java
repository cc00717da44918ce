/*
 * Logs in with a username and password. On a successful reply it copies the authorization token,
 * user ID and display name from "results" into fields read by the getters, stores the username and
 * password through AccountStore, and returns the results object with code 200. Failure replies
 * give -1 with "msg"; any exception, including a missing field, gives the inherited errorResult.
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
 * 登陆的Request
 *
 */

public final class LoginRequest extends BaseRequest
{
    // 登陆用的账号
    private String username;
    /**
     * Sent as given and, after a successful login, passed to AccountStore together with the
     * username.
     */
    private String password;

    /**
     * Together with userId and userName, stays null until a successful parse.
     */
    private String mToken;
    private String userId;
    private String userName;

    public LoginRequest(final Context context, final String account, final String pass,
                        final ResponseListener listener)
    {
        super(context, listener);
        this.username = account;
        this.password = pass;
        this.apiMethod = "v3.user.login";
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
        params.put("username", username);
        params.put("password", password);
    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        Pair pair = null;
        try
        {
            final JSONObject response = json.getJSONObject(this.apiMethod);
            if (response.getBoolean("isSuccess"))
            {
                final JSONObject item = response.getJSONObject("results");
                if (item != null)
                {
                    mToken = item.getString("authorization_token");
                    userId = item.getString("user_id");
                    userName = item.getString("display_name");

                    // Reached only after all three getString calls succeed, so a reply missing any
                    // of those fields saves nothing.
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
                final String msg = response.getString("msg");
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
