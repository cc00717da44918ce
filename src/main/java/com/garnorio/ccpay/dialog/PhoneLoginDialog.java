/*
 * Phone registration dialog where the user enters a phone number, an SMS code from the register
 * SMS API and a password. PhoneLoginClickListener sends them as a registration request. Title,
 * phone, notice flag and listener are plain fields read in initView, so they must be set before
 * the first show. Back, the close icon and dismiss all talk to the AccountRegisterCallback
 * listener: back reports a cancel, and dismiss hides its loading dialog and drops it.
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
import com.garnorio.ccpay.net.request.RegisterByPhoneRequest;
import com.garnorio.ccpay.view.SecurityCode;

/**
 * 手机注册的弹框
 */
public final class PhoneLoginDialog extends BaseDialog {
	/**
	 * Receives cancel, progress and success events; null after dismiss.
	 */
	AccountRegisterCallback listener;
	/**
	 * The running registration request; PhoneLoginCallback reads results from it and clears it in
	 * onFinish.
	 */
	RegisterByPhoneRequest loginTask;
	private String phone;
	private String title;
	//除非手动设置setShowNotice(false),否则需要显示提示文本
	private boolean showNotice = true;
	
	public PhoneLoginDialog(Context context){
		super(context);
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_login_phone";
	}
	
	@Override
	public final void initView(final View convertView) {
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the inputs here bring up the soft keyboard.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		TextView dlg_title = (TextView) convertView.findViewById(findIdByName("dlg_title"));
		dlg_title.setText(this.title);
		
		TextView dlg_login_phone_notice = (TextView) convertView.findViewById(findIdByName("dlg_login_phone_notice"));
		// A preset phone shows the notice even when setShowNotice(false) was called.
		if (showNotice || !TextUtils.isEmpty(phone)) {
			dlg_login_phone_notice.setVisibility(View.VISIBLE);
		}else {
			dlg_login_phone_notice.setVisibility(View.GONE);
		}

		EditText dlg_input_phone = (EditText) convertView.findViewById(findIdByName("dlg_input_phone"));
		EditText dlg_input_security = (EditText) convertView.findViewById(findIdByName("dlg_input_security"));
		EditText dlg_edit_account_pwd = (EditText) convertView.findViewById(findIdByName("dlg_edit_account_pwd"));
		TextView dlg_in_game_tv = (TextView) convertView.findViewById(findIdByName("dlg_in_game_tv"));
		TextView dlg_ccpay_protocol_tv = (TextView) convertView.findViewById(findIdByName("dlg_ccpay_protocol_tv"));
		ImageView dlg_colse_iv = (ImageView) convertView.findViewById(findIdByName("dlg_colse_iv"));
		ImageView dlg_iv_clear_phone = (ImageView) convertView.findViewById(findIdByName("dlg_iv_clear_phone"));
		CommonUtils.bindPasswordToggle(convertView.findViewById(findIdByName("dlg_input_scan_pwd")), dlg_edit_account_pwd);
		SecurityCode dlg_get_security = (SecurityCode) convertView.findViewById(findIdByName("dlg_get_security"));
		dlg_get_security.setSmsApi("v3.user.sendRegisterSms");
		dlg_get_security.bindPhoneView(dlg_input_phone);
		//手机号最多保留后11位
		if (TextUtils.isEmpty(phone)) {
			phone = "";
		}else if(phone.length()>11){
			phone = phone.substring(phone.length()-11);
		}
		dlg_input_phone.setText(phone);
		CommonUtils.moveCursorToEnd(dlg_input_phone);
		CommonUtils.setEditClickListener(dlg_iv_clear_phone, dlg_input_phone);

		CommonUtils.bindTextWatcher(dlg_iv_clear_phone, dlg_input_phone);
		CommonUtils.bindInputWatcher(dlg_input_phone);
		CommonUtils.bindInputWatcher(dlg_input_security);
		CommonUtils.bindInputWatcher(dlg_edit_account_pwd);

		
		dlg_in_game_tv.setOnClickListener(new PhoneLoginClickListener(this, dlg_input_phone, dlg_input_security, dlg_edit_account_pwd));
		dlg_ccpay_protocol_tv.setOnClickListener(new ProtocolClickListener(this));
		dlg_colse_iv.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public final void onBackPressed() {
		// A cancel is reported only while a listener is set, which is no longer the case after
		// dismiss.
		if (listener != null) {
			listener.onLoginCancel();
		}
		super.onBackPressed();
	}

	public final void setShowNotice(boolean showNotice) {
		this.showNotice = showNotice;
	}
	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setListener(AccountRegisterCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// The loading dialog is hidden after the dialog itself is dismissed, and only then is the
		// listener dropped.
		if (listener != null) {
			listener.dismissLoadingDialog();
		}
		this.listener = null;
	}

}
