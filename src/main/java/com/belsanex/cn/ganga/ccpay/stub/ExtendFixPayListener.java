/*
 * Used by PayExtendImpl when the remain JSON names fixprice. It passes the SDK result to the pay
 * callback of the current extended request.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.util.Log;

import com.garnorio.ccpay.sdk.OnPayListener;

final class ExtendFixPayListener implements OnPayListener{
	private PayExtendImpl extend;

	ExtendFixPayListener(PayExtendImpl extend){
		this.extend = extend;
	}
	@Override
	public final void onPayResult(int payCode, String resultMessage,String userData) {
		switch (payCode) {
		case CODE_SUCCESS:
			// A null callback silences success, fail and cancel, including their log lines.
			if(extend.payExtendInfo.payCallback!=null){
				extend.payExtendInfo.payCallback.onSuccess("success");
				Log.e("cc", "fixprice pay success");
			}
			break;
		case CODE_FAIL:
			if(extend.payExtendInfo.payCallback!=null){
				extend.payExtendInfo.payCallback.onFailed("failed");
				Log.e("cc", "fixprice pay failed");
			}
			break;
		case CODE_CANCEL:
			if(extend.payExtendInfo.payCallback!=null){
				extend.payExtendInfo.payCallback.onFailed("cancel");
				Log.e("cc", "fixprice pay cancel");
			}
			break;
		// An unknown code is only logged.
		case CODE_UNKNOW:
			Log.e("cc", "fixprice pay unknow");
			break;
		default:
			break;
		}
	}
}
