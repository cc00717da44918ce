/*
 * Wraps the QQ wallet SDK. The static pay method fills a PayApi from the order fields and sends it
 * to mobile QQ, and isSupported checks that the installed QQ offers the pay API. handleResponse
 * hands a returned Intent to the SDK with a QqPayListener that dispatches the result. The
 * singleton keeps the Context from its first getInstance call, and both instance methods read the
 * app id from that context's "app_id" metadata.
 */
package com.garnorio.ccpay.h.qqpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.support.DeviceInfo;
import com.garnorio.ccpay.support.ToastUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * QQ钱包SDK工具类
 */
public final class QqPayHelper {

    /**
     * 单例的独占对象
     */
    private static QqPayHelper instance = null;

    /**
     * 单例锁
     */
    private static Object lock = new Object();

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 获取单例完全体实现.
     *
     * @param ct CallerContext
     * @return QqPayHelper instance.
     */
    public static QqPayHelper getInstance(Context ct) {
        if (instance == null) {
            // Double-checked: the lock is only taken while no instance exists, and the second
            // check stops two racing threads from each creating one.
            synchronized (lock) {
                if (instance == null) {
                    instance = new QqPayHelper(ct);
                }
            }
        }
        return instance;
    }

    /**
     * ctor
     *
     * @param ct CallerContext
     */
    private QqPayHelper(Context ct) {
        this.mContext = ct;
    }

    /**
     * @param activity     Activity
     * @param appId        应用ID
     * @param serialNumber 业务订单号
     * @param pubAcc       公众帐号
     * @param pubAccHint   公众帐号的描述字段
     * @param nonce        随机字符串，用于签名
     * @param timeStamp    时间戳
     * @param tokenId      交易token
     * @param bargainorId  发起交易的商户号
     * @param sig          签名串
     * @param sigType      签名方式
     * @return invoke result.
     */
    public static boolean pay(Activity activity, String appId, String serialNumber, String pubAcc, String pubAccHint, String nonce, long timeStamp,
                              String tokenId,
                              String bargainorId, String sig, String sigType) {
        PayApi api = new PayApi();

        api.appId = appId;

        // The callback scheme is "qqPay" followed by the app_id metadata of the calling activity.
        api.callbackScheme = "qqPay" + DeviceInfo.getMetaData(activity, "app_id");

        api.tokenId = tokenId;
        api.serialNumber = serialNumber;
        api.pubAcc = pubAcc;
        api.pubAccHint = pubAccHint;
        api.nonce = nonce;
        api.timeStamp = timeStamp;
        api.bargainorId = bargainorId;
        api.sig = sig;
        api.sigType = sigType;

        // Invalid parameters return false without contacting QQ; otherwise the result is whatever
        // execApi reports.
        if (api.checkParams()) {
            IOpenApi dest = OpenApiFactory.getInstance(activity, appId);
            return dest.execApi(api);
        } else {
            return false;
        }
    }


    /**
     * 判断当前手Q是否支持调用pay接口
     */
    public final boolean isSupported() {

        IOpenApi api = OpenApiFactory.getInstance(mContext, DeviceInfo.getMetaData(mContext, "app_id"));
        boolean isPaySupported = api.isMobileQQSupportApi("pay");
        if (!isPaySupported) {
            // When QQ does not support pay, a short toast is shown before returning false.
            ToastUtil.showShort(mContext, "当前手Q不支持 QQ钱包支付，请下载最版本手Q");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 处理手Q返回的支付结果，从而触发回调。
     *
     * @param data Intent
     */
    public final void handleResponse(Intent data) {
        IOpenApi api = OpenApiFactory.getInstance(mContext, DeviceInfo.getMetaData(mContext, "app_id"));
        // A new listener is created for each response; it forwards the outcome to
        // PayResultDispatcher.
        api.handleIntent(data, new QqPayListener());
    }
}
