/*
 * Used by ChargerImpl for a pay point with a nonzero price. It turns the SDK's result code into a
 * call on the pay callback of the held request.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.util.Log;

import com.garnorio.ccpay.sdk.OnPayListener;

final class FixPricePayListener implements OnPayListener{
	private ChargerImpl charger;

	FixPricePayListener(ChargerImpl charger) {
		super();
		this.charger = charger;
	}

	@Override
	public final void onPayResult(int payCode, String resultMessage,String userData) {
		switch (payCode) {
		case CODE_SUCCESS:
			// The callback gets only "success", "failed" or "cancel", and the SDK's message and
			// user data are not passed on.
			if(charger.payInfo.payCallback!=null){
				charger.payInfo.payCallback.onSuccess("success");
				Log.e("cc", "fixprice pay success");
			}
			break;
		case CODE_FAIL:
			if(charger.payInfo.payCallback!=null){
				charger.payInfo.payCallback.onFailed("failed");
				Log.e("cc", "fixprice pay failed");
			}
			break;
		case CODE_CANCEL:
			if(charger.payInfo.payCallback!=null){
				charger.payInfo.payCallback.onFailed("cancel");
				Log.e("cc", "fixprice pay cancel");
			}
			break;
		// Unknown codes are only logged.
		case CODE_UNKNOW:
			Log.e("cc", "fixprice pay unknow");
			break;
		default:
			break;
		}
	}

}
