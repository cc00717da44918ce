/*
 * Shows an order's balance, name and price, and uses them to decide what its single button does.
 * The order and the callback come from the constructor and are read when initView binds the views.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.bean.Order;

/**
 * 查询账户余额的对话框
 */
public final class CheckBalanceDialog extends BaseDialog {

	/** 查询账户余额后的回调接口 */
	CheckBalanceCallback callback;
	
	/** 订单信息 */
	private Order order;
	
	public CheckBalanceDialog(Context context, Order mOrder, CheckBalanceCallback callback) {
		super(context);
		this.callback = callback;
		this.order = mOrder;
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_ccpay_check";
	}

	@Override
	protected final void initView(View rootView) {
		((TextView) rootView.findViewById(findIdByName("dlg_title")))
				.setText("提示");
		((TextView) rootView.findViewById(findIdByName("dlg_ccpay_check_balance")))
				.setText(String.valueOf(order.ccplayMoney));
		((TextView) rootView.findViewById(findIdByName("dlg_ccpay_check_order_name")))
				.setText(order.orderInfo);
		((TextView) rootView.findViewById(findIdByName("dlg_ccpay_check_price")))
				.setText(String.valueOf(order.payPrice));
		
		TextView change = (TextView) rootView.findViewById(findIdByName("dlg_close"));
		// Equal amounts count as enough. Balance 10 and price 10 give isOK true, the label 确认支付
		// and a listener that calls the callback. Balance 9 gives 其他方式 and a listener that closes
		// the dialog.
		boolean isOK = order.ccplayMoney >= order.payPrice;
		change.setText(isOK ? "确认支付" : "其他方式");
		change.setOnClickListener(new CheckBalanceClickListener(this, isOK));
	}
}
