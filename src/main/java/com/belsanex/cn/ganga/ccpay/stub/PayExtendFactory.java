/*
 * Creates one PayExtendImpl on first use and routes every extended payment through it, so later
 * calls reuse that object with the new request.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IPayExtend;
import com.belsanex.cn.ganga.base.PayInfo;

public class PayExtendFactory implements IPayExtend {

	private PayExtendImpl payExtend;

	@Override
	public void payExtend(Context context, PayInfo info) {
		if(payExtend == null){
			payExtend = new PayExtendImpl(context, info);
		}
		payExtend.payExtend(context, info);
	}
}
