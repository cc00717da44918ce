/*
 * Looks up download details for the client package whose fixed name is sent as
 * client_package_name. A successful reply's "results" object becomes an AppUpdateInfo, kept for
 * getPackageInfo and returned with code 200. Failures return -1 with "msg", and exceptions the
 * inherited errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.AppUpdateInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 客户端安装包下载地址获取用的Request
 *
 */
public final class ClientPackageDownloadRequest extends BaseRequest
{

    private AppUpdateInfo packageInfo;

    public ClientPackageDownloadRequest(final Context context, final ResponseListener listener)
    {
        super(context, listener);
        this.apiMethod = "v3.sdk.clientPackageDownload";
    }

    @Override
    public boolean isCacheable()
    {
        // Marks the request as cacheable; unlike QuickRegisterInfoRequest it keeps the inherited
        // getCacheTime.
        return true;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("client_package_name", "com.garnorio.market");
    }

    @Override
    public Object parseResponse(final JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            // Read before the success check, so a success reply without "msg" falls to the catch
            // and returns errorResult.
            final String msg = resp.getString("msg");
            if (resp.getBoolean("isSuccess"))
            {
                final JSONObject result = resp.getJSONObject("results");
                packageInfo = new AppUpdateInfo(result);
                pair = new Pair(200, packageInfo);
            }
            else
            {
                pair = new Pair(-1, msg);
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            pair = errorResult;
        }

        return pair;
    }

    public AppUpdateInfo getPackageInfo()
    {
        return packageInfo;
    }

}
