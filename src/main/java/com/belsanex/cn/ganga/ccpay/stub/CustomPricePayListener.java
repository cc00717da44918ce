/*
 * Maps the SDK's result code for a custom-price purchase to the pay callback of the request held
 * by the ChargerImpl.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.util.Log;

import com.garnorio.ccpay.sdk.OnPayListener;

final class CustomPricePayListener implements OnPayListener{
	private ChargerImpl charger;

	CustomPricePayListener(ChargerImpl charger) {
		super();
		this.charger = charger;
	}

	@Override
	public final void onPayResult(int payCode, String resultMessage,String userData) {
		switch (payCode) {
		case CODE_SUCCESS:
			// Success reports "success", while fail and cancel both call onFailed with "failed" or
			// "cancel". Nothing is reported when no callback is set.
			if(charger.payInfo.payCallback!=null){
				charger.payInfo.payCallback.onSuccess("success");
				Log.e("cc", "customprice pay success");
			}
			break;
		case CODE_FAIL:
			if(charger.payInfo.payCallback!=null){
				charger.payInfo.payCallback.onFailed("failed");
				Log.e("cc", "customprice pay failed");
			}
			break;
		case CODE_CANCEL:
			if(charger.payInfo.payCallback!=null){
				charger.payInfo.payCallback.onFailed("cancel");
				Log.e("cc", "customprice pay cancel");
			}
			break;
		// An unknown result is only logged, and the callback gets no call.
		case CODE_UNKNOW:
			Log.e("cc", "customprice pay unknow");
			break;
		default:
			break;
		}
	}

}
