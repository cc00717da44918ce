/*
 * Shows a notice dialog whose text comes from setMessage and whose confirm button runs a
 * caller-supplied listener, or closes the dialog when none is set. Both setters return the dialog
 * so calls can be chained. setMessage must run before initView, which copies the message into the
 * view only once.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 提示消息框，
 * 确定按钮的操作可由使用者定义，未定义时关闭对话框。
 */
public final class AccountNoticeDialog extends BaseDialog {
	
	/** 通知消息 */
	private String message;
	
	/** 确定监听器 */
	View.OnClickListener confirmListener;
	
	/**
	 * 构造函数
	 */
	public AccountNoticeDialog(Context context) {
		super(context);
	}
	
	/**
	 * 设置提示信息
	 */
	public final AccountNoticeDialog setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public final AccountNoticeDialog setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}
	
	@Override
	protected final String getLayoutName() {
		return "dlg_notice_ccpay_account";
	}

	@Override
	public final void initView(View rootView) {
		// 提示的消息
		TextView content = (TextView) rootView.findViewById(this.findIdByName("dlg_notice_ccpay_account_content"));
		content.setText(message);
		// 确定按钮
		TextView confirm = (TextView) rootView.findViewById(this.findIdByName("dlg_sure"));
		// The listener choice is made at click time by NoticeConfirmClickListener, so a listener
		// set after initView still takes effect.
		confirm.setOnClickListener(new NoticeConfirmClickListener(this));
	}
	
}
