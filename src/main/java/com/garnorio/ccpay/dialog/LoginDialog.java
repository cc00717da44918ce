/*
 * Account login dialog: it fills the account and password fields with the values it was built
 * with, and wires up the saved-account drop-down, the clear button and the input watchers. Each
 * button is routed to a listener that calls back into LoginDialogCallback. Buttons that lead to
 * another screen set ignoreDismiss first, so LoginDialogDismissListener forwards only the other
 * dismissals to the callback, as a cancel.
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
import com.garnorio.ccpay.widget.AccountItemSelectAction;
import com.garnorio.ccpay.widget.MoreAccountLayout;

/**
 * 登录框
 */
public final class LoginDialog extends BaseDialog {

	/**
	 * Prefill values; an empty account also hides the bottom notice.
	 */
	private String account;
	private String password;

	/**
	 * Package-visible so the button listeners can call it and the dismiss listener can read it.
	 */
	LoginDialogCallback listener;
	/**
	 * Starts false and is only ever set to true, by the buttons that leave this dialog; the
	 * dismiss listener reads it.
	 */
	boolean ignoreDismiss;

	public LoginDialog(Context context, String account, String password,
			LoginDialogCallback listener) {
		super(context);
		this.account = account;
		this.password = password;
		this.listener = listener;
		this.ignoreDismiss = false;
		// Dismissals reach the callback only through this listener, which checks ignoreDismiss.
		setOnDismissListener(new LoginDialogDismissListener(this));
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_login"; // 布局文件名称
	}

	@Override
	protected final void initView(final View view) {

		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with the dialog's text
		// fields; touches outside the dialog don't close it.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		setCanceledOnTouchOutside(false);

		final EditText accountInput = (EditText) this.findViewById(this
				.findIdByName("dlg_edit_input_account"));
		final EditText passwordInput = (EditText) this.findViewById(this
				.findIdByName("dlg_edit_account_pwd"));
		final MoreAccountLayout accountLayout = (MoreAccountLayout) this
				.findViewById(this.findIdByName("dlg_more_account_layout"));
		final ImageView moreAccountView = (ImageView) this.findViewById(this
				.findIdByName("dlg_iv_get_more"));
		final ImageView clearImgView = (ImageView) this.findViewById(this
				.findIdByName("dlg_iv_clear_input")); // 清除输入框
		// 去玩游戏
		final TextView gotoGameView = (TextView) this.findViewById(this
				.findIdByName("dlg_tv_goto_game"));
		// 注册用户
		final TextView registerGoView = (TextView) this.findViewById(this
				.findIdByName("dlg_goto_regiest"));
		// 忘记密码
		final TextView forgetPwdView = (TextView) this.findViewById(this
				.findIdByName("dlg_forgot_pwd"));
		// 底部提醒
		final TextView localAccountNoticeView = (TextView) this
				.findViewById(this.findIdByName("dlg_show_login_notices"));

		// 快速注册
		TextView fastRegisterView = (TextView) this.findViewById(this
				.findIdByName("dlg_register_fast"));

		if (TextUtils.isEmpty(account)) {
			localAccountNoticeView.setVisibility(View.GONE);
		} else {
			localAccountNoticeView.setVisibility(View.VISIBLE);
		}

		// With no saved accounts the arrow is hidden, so its click handler, which would only show
		// a toast, can't be reached.
		if (!accountLayout.hasAccounts()) {
			moreAccountView.setVisibility(View.GONE); // 没有本地账户
		}

		// 账号清空时同时清空密码
		accountInput
				.addTextChangedListener(new ClearWhenEmptyWatcher(passwordInput));

		view.setOnTouchListener(new AccountLayoutTouchListener(accountLayout));

		CommonUtils.setEditClickListener(clearImgView, accountInput);
		CommonUtils.bindTextWatcher(clearImgView, accountInput); // 绑定文本变换监听器

		// The password is set before the account, and setting the account runs the watcher added
		// above. With an empty or null account the password just set is cleared again; with a
		// non-empty account it stays.
		CommonUtils.bindInputWatcher(passwordInput);
		passwordInput.setText(password); // 密码
		accountInput.setText(account); // 账户名称
		CommonUtils.moveCursorToEnd(accountInput); // 将光标移到文本末尾

		// 下拉列表监听事件
		moreAccountView
				.setOnClickListener(new AccountArrowClickListener(this, accountLayout, accountInput));

		// The arrow starts unselected, matching the closed list; AccountArrowClickListener flips
		// it each time the list opens or closes.
		moreAccountView.setSelected(false);
		// 下拉列表选中事件
		accountLayout
				.setOnItemSelectAction(new AccountItemSelectAction(accountInput, passwordInput, accountLayout, moreAccountView, localAccountNoticeView));

		// 去玩游戏按钮
		gotoGameView.setOnClickListener(new LoginConfirmClickListener(this, accountInput, passwordInput));

		// 跳转至注册
		registerGoView.setOnClickListener(new RegisterClickListener(this));
		// 跳转至忘记密码
		forgetPwdView.setOnClickListener(new ForgotPasswordClickListener(this));

		// 快速注册
		fastRegisterView.setOnClickListener(new FastRegisterClickListener(this));
	}

}
