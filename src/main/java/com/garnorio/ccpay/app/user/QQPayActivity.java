package com.garnorio.ccpay.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnorio.ccpay.events.PayResultDispatcher;
import com.garnorio.ccpay.h.qqpay.QqPayHelper;
import com.garnorio.ccpay.sdk.OnPayListener;

import org.json.JSONObject;

/**
 * QQ钱包支付
 * <p>
 * Opened by CommonUtils.openQQPay with the channel's order info ("pay_info": a JSON object with
 * appId, serialNumber, pubAcc, pubAccHint, nonce, timeStamp, tokenId, bargainorId, sig, sigType)
 * and shows nothing itself: it hands the order to mobile QQ through QqPayHelper. Mobile QQ comes
 * back to this screen through the callback scheme ("qqPay" + the app_id meta-data), and
 * QqPayHelper reports its answer through PayResultDispatcher. When mobile QQ cannot take the
 * order, the result is 201.
 */
public class QQPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// An intent with data is mobile QQ coming back. Without data it is a fresh start carrying
		// pay_info.
		if (intent.getData() != null) {
			// 手Q支付完成后回到此页面
			handleResponse(intent);
		} else if (!startPay(intent.getStringExtra("pay_info"))) {
			// This screen shows nothing, so a pay that cannot start is reported as a failure and
			// the screen closes.
			PayResultDispatcher.getInstance().onPayResult(OnPayListener.CODE_FAIL);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Mobile QQ returning while this screen is still open arrives here. The answer is handled
		// and the screen closes.
		handleResponse(intent);
	}

	private void handleResponse(Intent intent) {
		QqPayHelper.getInstance(getApplicationContext()).handleResponse(intent);
		finish();
	}

	/** 调起手Q支付，手Q不支持或订单信息有误时返回false */
	private boolean startPay(String payInfo) {
		// Support is checked before pay_info is parsed.
		if (!QqPayHelper.getInstance(getApplicationContext()).isSupported()) {
			return false;
		}
		try {
			// A missing or malformed pay_info ends in the catch and returns false.
			JSONObject info = new JSONObject(payInfo);
			// optString gives an empty string and optLong 0 for a missing key, so absent fields
			// are passed on rather than failing here.
			return QqPayHelper.pay(this, info.optString("appId"), info.optString("serialNumber"),
					info.optString("pubAcc"), info.optString("pubAccHint"), info.optString("nonce"),
					info.optLong("timeStamp"), info.optString("tokenId"), info.optString("bargainorId"),
					info.optString("sig"), info.optString("sigType"));
		} catch (Exception e) {
			return false;
		}
	}
}
