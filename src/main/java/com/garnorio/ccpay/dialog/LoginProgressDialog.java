/*
 * Non-cancelable dialog that shows a login message and runs one login request. login stores the
 * wrapper callback and builds the request, whose result listener reads this dialog's fields. A
 * runnable posted with a 3 second delay executes the request. The re-login button cancels it, and
 * both dismissal and the end of the request drop the stored request.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 登录进度框
 * 
 */
public final class LoginProgressDialog extends BaseDialog {

	com.garnorio.ccpay.net.request.LoginRequest loginTask;
	
	LoginCallbackWrapper callback;
	private TextView noticeView;
	private String message;
	
	/**
	 * Static helper that the result listener calls once the request has finished.
	 */
	static void clearLoginTask(LoginProgressDialog dialog) {
		dialog.loginTask = null;
	}

	public LoginProgressDialog(Context context, String message) {
		super(context);
		this.message = message;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_login_ing"; // 布局文件名称
	}

	@Override
	protected final void initView(View view) {
		
		noticeView = (TextView) view
				.findViewById(findIdByName("dlg_tv_loading_notices")); // 登录提示

		if (!TextUtils.isEmpty(message)) {
			noticeView.setText(message);
		}

		// 重新登录
		TextView loginAgainView = (TextView) view.findViewById(findIdByName("dlg_tv_goto_login"));
		loginAgainView.setOnClickListener(new LoginProgressCancelListener(this));
	}

	/**
	 * 登录操作
	 */
	public final void login(String userName, String pwd,
			LoginCallbackWrapper callBack) {
		// 传入回调接口
		this.callback = callBack;
		loginTask = new com.garnorio.ccpay.net.request.LoginRequest(mContext, userName, pwd,
				new LoginProgressCallback(this));

		// 延迟3秒后执行登录请求
		postDelayed(new ProgressTimeoutRunnable(this), 3000L);
	}

	/** 撤销界面 */
	@Override
	public final void dismiss() {
		super.dismiss();
		noticeView = null;
		callback = null;
		loginTask = null;
	}

	/** 取消 */
	@Override
	public final void cancel() {
		super.cancel();
	}

}
