/*
 * Replaces the SDK aggregator (not to be had): the game's entry to it. It creates the channel
 * adapter whose factory the manifest's meta-data "adapter_factory" names, by reflection, and hands
 * it the game's login, logout, pay, exit, role data and activity lifecycle. The extended pay (by
 * item code) goes to the IPayExtend that the meta-data "pay_extend" names, created once. Without an
 * adapter, login and pay fail and exit falls to the game's own panel. It keeps the role data it is
 * given.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SFOnlineHelper {

    private static final String NO_ADAPTER = "no channel adapter";
    private static IAdapterFactory adapter;
    private static IPayExtend payExtend;
    private static SFOnlineLoginListener loginListener;
    private static final List<String> roleData = new ArrayList<>();

    private SFOnlineHelper() {
    }

    /** A meta-data value of the manifest, as a string. */
    public static String setting(Context context, String name) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the channel adapter and lets it start in the game activity. */
    public static void onCreate(Activity activity) {
        adapter = null;
        try {
            adapter = (IAdapterFactory) Class.forName(setting(activity, "adapter_factory"))
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e("ganga", NO_ADAPTER + ": " + e);
            return;
        }
        adapter.activityStub().onCreate(activity);
    }

    public static void onNewIntent(Intent intent) {
        if (adapter != null) {
            adapter.activityStub().onNewIntent(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        if (adapter != null) {
            adapter.activityStub().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onResume(Activity activity) {
        if (adapter != null) {
            adapter.activityStub().onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (adapter != null) {
            adapter.activityStub().onPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        if (adapter != null) {
            adapter.activityStub().onStop(activity);
        }
    }

    public static void onRestart(Activity activity) {
        if (adapter != null) {
            adapter.activityStub().onRestart(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        if (adapter != null) {
            adapter.activityStub().onDestroy(activity);
        }
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
        if (adapter != null) {
            adapter.userManager().setUserListener(activity, listener);
        }
    }

    public static void login(Activity activity, Object extra) {
        if (adapter == null) {
            loginListener.onLoginFailed(NO_ADAPTER, extra);
        } else {
            adapter.userManager().login(activity, extra);
        }
    }

    public static void logout(Activity activity, Object extra) {
        if (adapter != null) {
            adapter.userManager().logout(activity, extra);
        }
    }

    /** Pays count items of unitPriceFen each; the order carries callbackInfo to notifyUrl. */
    public static void pay(Activity activity, int unitPriceFen, String itemName, int count,
            String callbackInfo, String notifyUrl, SFOnlinePayResultListener listener) {
        if (adapter == null) {
            listener.onFailed(NO_ADAPTER);
            return;
        }
        adapter.charger().pay(activity, fill(new PayInfo(), unitPriceFen, itemName, count, callbackInfo,
                notifyUrl, listener));
    }

    /**
     * Pays count items of unitPriceFen each by the item's code; remain is JSON whose "paytype"
     * tells the adapter a fixed or a custom price.
     */
    public static void payExtend(Activity activity, int unitPriceFen, String itemName,
            String itemCode, String remain, int count, String callbackInfo, String notifyUrl,
            SFOnlinePayResultListener listener) {
        if (payExtend == null) {
            try {
                payExtend = (IPayExtend) Class.forName(setting(activity, "pay_extend"))
                        .newInstance();
            } catch (ReflectiveOperationException e) {
                listener.onFailed("no extended pay");
                return;
            }
        }
        PayExtendInfo info = fill(new PayExtendInfo(), unitPriceFen, itemName, count, callbackInfo,
                notifyUrl, listener);
        info.itemCode = itemCode;
        info.remain = remain;
        payExtend.payExtend(activity, info);
    }

    private static <T extends PayInfo> T fill(T info, int unitPriceFen, String itemName, int count,
            String callbackInfo, String notifyUrl, SFOnlinePayResultListener listener) {
        info.unitPrice = unitPriceFen;
        info.itemName = itemName;
        info.defaultCount = count;
        info.callbackInfo = callbackInfo;
        info.notifyUrl = notifyUrl;
        info.payCallback = listener;
        return info;
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        if (adapter == null) {
            listener.onNoExiterProvide();
        } else {
            adapter.exiter().exit(activity, listener);
        }
    }

    public static void setRoleData(Activity activity, String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName) {
        roleData.add(Arrays.asList("setRoleData", roleId, roleName, roleLevel, zoneId, zoneName)
                .toString());
        if (adapter != null) {
            adapter.extend().setRoleData(activity, roleId, roleName, roleLevel, zoneId, zoneName);
        }
    }

    public static void setData(Activity activity, String key, String value) {
        roleData.add(Arrays.asList("setData", key, value).toString());
        if (adapter != null) {
            adapter.extend().setData(activity, key, value);
        }
    }

    /** The role data given so far, each call as [method, arguments...], in order. */
    public static List<String> roleData() {
        return new ArrayList<>(roleData);
    }
}
