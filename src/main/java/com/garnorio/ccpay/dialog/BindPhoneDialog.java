/*
 * Builds the dialog for binding a phone number, with a phone field, an SMS code field tied to a
 * SecurityCode view, a bind button and a close button. The caller hands in a BindPhoneTask through
 * setBindListener. BindPhoneSubmitClickListener reads that task at click time to reach the
 * user-center panel. Dismissing clears the task, so a dialog shown again needs it set again before
 * a submit does anything.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.view.SecurityCode;

/**
 * 绑定手机号对话框
 */
public final class BindPhoneDialog extends BaseDialog {

	/** 绑定监听器 */
	BindPhoneTask bindListener;
	
	/**
	 * 构造函数
	 */
	public BindPhoneDialog(Context context) {
		super(context);
	}
	
	@Override
	protected final String getLayoutName() {
		return "dlg_bind_phone";
	}
	
	public final void setBindListener(BindPhoneTask listener){
		bindListener = listener;
	}

	@Override
	public final void initView(View rootView) {
		// Clearing FLAG_ALT_FOCUSABLE_IM lets this window work with the input method, so the phone
		// and code fields can bring up the soft keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		// 绑定按钮
		TextView sure = (TextView) rootView.findViewById(this.findIdByName("dlg_sure"));
		sure.setText("绑定");
		// 手机号
		EditText login_phone = (EditText) rootView.findViewById(findIdByName("dlg_input_phone"));
		// 验证码
		EditText code = (EditText) rootView.findViewById(findIdByName("dlg_input_security"));
		SecurityCode securityCode = (SecurityCode) rootView.findViewById(this.findIdByName("dlg_get_security"));
		// The code button is bound to the phone field and given the phone-update SMS API name.
		securityCode.bindPhoneView(login_phone).setSmsApi("v3.user.sendUpdatePhoneSms");
		
		// 绑定输入监听器
		CommonUtils.bindInputWatcher(login_phone);
		CommonUtils.bindInputWatcher(code);
		//把光标设置在末尾
		Selection.setSelection(login_phone.getEditableText(), login_phone.length());
		// 提交事件
		sure.setOnClickListener(new BindPhoneSubmitClickListener(this, login_phone, code));
		
		// 关闭事件
		View exit = rootView.findViewById(this.findIdByName("dlg_close"));
		exit.setOnClickListener(new BindPhoneCloseClickListener(this));
	}
	//取消对话框
	@Override
	public final void dismiss() {
		super.dismiss();
		// The null check only skips a redundant assignment; the task is dropped on every dismiss.
		if (bindListener != null) {
			bindListener = null;
		}
	}

}
