/*
 * Shows an editable field for changing the recharge account, prefilled from setAccount, with a
 * clear button, a submit button and a close button. setAccount and setHolder must run before
 * initView, which reads the account only once. ChangeRechargeAccountSubmitListener reads the
 * holder on click and writes the new account back to the recharge activity.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 更换充值账号的对话框
 */
public final class ChangeRechargeAccountDialog extends BaseDialog {
	
	/** Activity的持有者 */
	RechargeActivityHolder holder;
	
	/** 当前账号 */
	private String account;
	
	/**
	 * 构造函数
	 */
	public ChangeRechargeAccountDialog(Context context) {
		super(context);
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_chang_recharge_account";
	}
	
	public final void setAccount(String account) {
		this.account = account;
	}
	
	public final void setHolder(RechargeActivityHolder holder) {
		this.holder = holder;
	}
	
	@Override
	protected final void initView(View rootView) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		// 取消按钮
		TextView close = (TextView) findViewById(this.findIdByName("dlg_close"));
		// 确定按钮
		TextView sure = (TextView) findViewById(this.findIdByName("dlg_sure"));
		// 更多按钮
		ImageView get_more = (ImageView) findViewById(this.findIdByName("dlg_iv_get_more"));
		// Views are looked up through the dialog's own findViewById rather than rootView, so this
		// relies on the content view already being set when initView runs.
		ImageView clear = (ImageView) findViewById(this.findIdByName("dlg_iv_clear_input"));
		EditText edit = (EditText) findViewById(this.findIdByName("dlg_edit_input_account"));
		
		
		// 隐藏更多按钮
		get_more.setVisibility(View.GONE);
		
		/* 设置清除按钮的点击事件 */
		CommonUtils.setEditClickListener(clear, edit);
		// 设置绑定输入监听器
		CommonUtils.bindTextWatcher(clear, edit);
		
		// A null or empty account leaves the field blank. Otherwise the cursor goes to the end,
		// for example to index 3 after "abc".
		if (!TextUtils.isEmpty(account)) {
			edit.setText(account);
			edit.setSelection(edit.length(), edit.length());
		}
		
		// 设置确定按钮的点击事件
		sure.setOnClickListener(new ChangeRechargeAccountSubmitListener(this, edit));
		// 设置关闭按钮的点击事件
		close.setOnClickListener(new ChangeRechargeAccountCloseListener(this));
	}
}
