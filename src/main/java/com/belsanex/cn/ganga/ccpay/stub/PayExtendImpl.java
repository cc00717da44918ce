/*
 * Runs an extended payment. payExtend keeps the request and creates an order with this object as
 * the DoAfter. afterSuccess calls payByRemain, which picks the SDK call from the request's item
 * code and its remain JSON. Results return through the Extend*PayListener classes, which read
 * payExtendInfo, so the held request must stay in place until the SDK answers. afterFailed reports
 * the order id to the request's callback.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.content.Context;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayExtend;
import com.belsanex.cn.ganga.base.PayExtendInfo;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.ccpay.config.PayPoint;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayExtendImpl extends PayExtend implements DoAfter {

	/**
	 * The current request, set by the constructor and replaced on each payExtend call. Both cast
	 * the PayInfo, so a plain PayInfo throws ClassCastException.
	 */
	PayExtendInfo payExtendInfo;
	public PayExtendImpl(Context context, PayInfo info) {
		payExtendInfo = (PayExtendInfo)info;
	}

	public final void payExtend(Context context, PayInfo info) {
		payExtendInfo.isCharge = false;
		payExtendInfo = (PayExtendInfo)info;
		createOrder(context, payExtendInfo, this, null);
	}
	
	@Override
	public final void afterFailed(String orderId, Exception e) {
		if (payExtendInfo.payCallback != null) {
			payExtendInfo.payCallback.onFailed(orderId);
		}
	}

	@Override
	public final void afterSuccess(SFOrder sfOrder) {
		if (payExtendInfo.isCharge) { // charge
			payByRemain(sfOrder);
		} else { // pay
			payByRemain(sfOrder);
		}
	}
	
	// the "paytype" entry of the remain JSON selects fixed or custom price
	private void payByRemain(SFOrder sfOrder){
		Log.e("ganga","payextend");
		// With no itemCode there is no pay point: the order fails.
		if(payExtendInfo.itemCode==null||payExtendInfo.itemCode.length()==0){
			Log.e("ganga","payextend1");
			PayPoint payPoint = null;
			if(payPoint==null){
				afterFailed(sfOrder.orderId, new Exception("DONT FIND PAY POINT"));
				return;
			}
			String itemCode = payPoint.itemCode;
			CCPaySdk.getInstance().pay(itemCode,sfOrder.orderId,new ExtendDefaultPayListener(this));
		}else{
			Log.e("ganga","payextend2");
			// A purchase starts only when remain is non-empty and its paytype is fixprice or
			// customprice. Every other case returns without calling the SDK or the callback.
			if(payExtendInfo.remain!=null&&payExtendInfo.remain.length()!=0){
				try {
					JSONObject extraInfo = new JSONObject(payExtendInfo.remain);
					if(extraInfo.has("paytype")){
						String payType = extraInfo.getString("paytype");
						if(payType.equals("fixprice")){
							Log.e("ganga",payType);
							CCPaySdk.getInstance().pay(payExtendInfo.itemCode, sfOrder.orderId, new ExtendFixPayListener(this));
						}else if(payType.equals("customprice")){
							Log.e("ganga",payType);
							// unitPrice is read as fen and multiplied by defaultCount, so 250 fen
							// and a count of 4 give a price of 10 yuan.
							BigDecimal unitPrice = new BigDecimal(payExtendInfo.unitPrice);
							BigDecimal count = new BigDecimal(payExtendInfo.defaultCount);
							
							SFMoney money = SFMoney.createFromRMBFen(unitPrice);
							BigDecimal yuan = money.multiply(count).valueOfRMBYuan();
							String price =yuan.toString();
							CCPaySdk.getInstance().pay(payExtendInfo.itemCode, sfOrder.orderId, price, new ExtendCustomPayListener(this));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// If the remain JSON is malformed, the order fails through afterFailed with
					// its id.
					afterFailed(sfOrder.orderId, e);
				}
			}
		}
	}
	
}
