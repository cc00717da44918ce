/*
 * Turns a pay or charge request into an order and then a CCPaySdk purchase. pay and charge mark
 * the request, keep it in payInfo and call createOrder with this object as the DoAfter.
 * afterSuccess looks up a matching pay point, and afterFailed reports the order id to the
 * request's callback. Only one request is held at a time, so a second request replaces the one the
 * listeners read.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.content.Context;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.DoAfter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFMoney;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.ccpay.config.PayPoint;
import com.belsanex.cn.ganga.ccpay.config.PayPointRegistry;

import java.math.BigDecimal;
import java.util.Iterator;

public final class ChargerImpl extends Charger implements DoAfter {
	PayInfo payInfo;

	public final void pay(Context context, PayInfo payInfo) {
		payInfo.isCharge = false;
		this.payInfo = payInfo;
		createOrder(context, payInfo, this, null);
	}

	public final void charge(Context context, PayInfo payInfo) {
		payInfo.isCharge = true;
		this.payInfo = payInfo;
		createOrder(context, payInfo, this, null);
	}

	public final void afterFailed(String orderId, Exception e) {
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onFailed(orderId);
		}

	}

	public final void afterSuccess(SFOrder sfOrder) {
		if (payInfo.isCharge) { // charge
			payByPricePoint(sfOrder);
		} else { // pay
			payByPricePoint(sfOrder);
		}
	}


	private void payByPricePoint(SFOrder sfOrder){
		PayPoint payPoint = null;
		for (Iterator<PayPoint> iterator = PayPointRegistry.getPayPoints().iterator(); iterator
				.hasNext();) {
			PayPoint candidate = iterator.next();
			// amount is unitPrice times defaultCount, so 600 and 2 give 1200. A point matches if
			// its name equals itemName and its price is either that amount or 0, and the first
			// match in registry order wins.
			int amount = payInfo.unitPrice * payInfo.defaultCount;
			if ((candidate.itemName.equals(payInfo.itemName)&&candidate.price==amount)||candidate.itemName.equals(payInfo.itemName)&&candidate.price==0){
				payPoint = candidate;
				break;
			}
		}
		// No pay point matches: the order fails.
		if(payPoint==null){
			afterFailed(sfOrder.orderId, new Exception("DONT FIND PAY POINT"));
			return;
		}
		// a pay point with price 0 takes the amount from the order
		if(payPoint.price==0){
			BigDecimal unitPrice = new BigDecimal(payInfo.unitPrice);
			BigDecimal count = new BigDecimal(payInfo.defaultCount);
			
			// unitPrice is taken as fen, so 600 fen times a count of 2 gives a 12-yuan price
			// string.
			SFMoney money = SFMoney.createFromRMBFen(unitPrice);
			BigDecimal yuan = money.multiply(count).valueOfRMBYuan();
			String price =yuan.toString();
			CCPaySdk.getInstance().pay(payPoint.itemCode,sfOrder.orderId,price, new CustomPricePayListener(this));
		}else{
			// A point with a nonzero price is paid by item code alone, with no price string.
			CCPaySdk.getInstance().pay(payPoint.itemCode,sfOrder.orderId,new FixPricePayListener(this));
		}
	}
}
