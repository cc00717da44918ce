/*
 * Runs quick registration on two ViewPager pages: page 0 registers by phone with an SMS code and
 * password, page 1 by account name and password. The constructor inflates and wires both page
 * views. initView, run later on the dialog's own layout, creates the pager, tabs and buttons
 * around those existing pages. Listeners in this package read and write its package-private
 * fields: the pager, the inputs, the running requests and the LoginCallbackAdapter that gets
 * progress, success and cancel events. Dismissing hides loading and drops that callback.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.ViewPagerAdapter;
import com.garnorio.ccpay.net.request.RegisterByPhoneRequest;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;
import com.garnorio.ccpay.view.FastRegiestSelectedView;
import com.garnorio.ccpay.view.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速注册对话框
 */
public final class FastRegisterDialog extends BaseDialog {
	
	/**
	 * ViewPager
	 */
	ViewPager pager;
	
	/**
	 * ViewPager适配器
	 */
	private ViewPagerAdapter pagerAdapter;
	
	/**
	 * ViewPager页面列表
	 */
	private List pageViews = new ArrayList();
	
	/**
	 * 通过手机注册按钮
	 */
	private TextView phoneTab;
	
	/**
	 * 通过账号注册按钮
	 */
	private TextView accountTab;
	
	/**
	 * 选项卡指示器
	 */
	FastRegiestSelectedView selectedView;
	
	/**
	 * 手机注册相关输入框
	 */
	EditText phoneInput;
	/**
	 * Code and password fields of the phone page, read by RegisterSubmitClickListener when page 0
	 * is current.
	 */
	EditText phoneCodeInput;
	EditText phonePasswordInput;
	
	/**
	 * Gets progress, success, cancel and loading-dismissal events. It is set through setCallback
	 * and cleared on dismiss, so every use checks it for null.
	 */
	LoginCallbackAdapter callback;
	
	/**
	 * 账号注册相关输入框
	 */
	EditText accountInput;
	EditText accountPasswordInput;
	
	/**
	 * 通过手机注册的请求对象
	 */
	RegisterByPhoneRequest phoneRegisterTask;
	
	/**
	 * 通过账号注册的请求
	 */
	RegisterByUsernameRequest accountRegisterTask;
	
	/**
	 * 构造函数
	 */
	public FastRegisterDialog(Context context) {
		super(context);
		
		// 初始化手机注册相关视图
		View phoneRegiest = CommonUtils.inflateLayout(mContext, CommonUtils.getLayoutId(mContext,"dlg_regiest_phone"));
		// Fields are looked up on the inflated page rather than on the dialog, because the page is
		// not yet attached to any window.
		phoneInput = (EditText) phoneRegiest.findViewById(this.findIdByName("dlg_input_phone"));
		phoneCodeInput = (EditText) phoneRegiest.findViewById(this.findIdByName("dlg_input_security"));
		phonePasswordInput = (EditText) phoneRegiest.findViewById(this.findIdByName("dlg_edit_account_pwd"));
		ImageView clearPhoneInput = (ImageView) phoneRegiest.findViewById(this.findIdByName("dlg_iv_clear_phone"));
		// 设置密码输入框右侧按钮点击监听器
		CommonUtils.bindPasswordToggle(phoneRegiest.findViewById(this.findIdByName("dlg_input_scan_pwd")), phonePasswordInput);
		// 设置手机注册时的那个验证码点击事件
		SecurityCode securityCode = (SecurityCode) phoneRegiest.findViewById(this.findIdByName("dlg_get_security"));
		// The code button gets the registration SMS API name and is bound to phoneInput.
		securityCode.setSmsApi("v3.user.sendRegisterSms");
		securityCode.bindPhoneView(phoneInput);
		/* 设置清除按钮的点击事件 */
		CommonUtils.setEditClickListener(clearPhoneInput, phoneInput);
		// 设置绑定输入监听器
		CommonUtils.bindTextWatcher(clearPhoneInput, phoneInput);
		// 绑定输入监听器
		CommonUtils.bindInputWatcher(phoneInput);
		CommonUtils.bindInputWatcher(phoneCodeInput);
		CommonUtils.bindInputWatcher(phonePasswordInput);
		// The order pages are added in fixes the pager indexes. This phone page is index 0, which
		// PhoneTabClickListener, RegisterPageChangeListener and RegisterSubmitClickListener all
		// treat as phone registration.
		pageViews.add(phoneRegiest);
		
		// 初始化账号注册相关视图
		View accountRegiest = CommonUtils.inflateLayout(mContext, CommonUtils.getLayoutId(mContext,"dlg_regiest_account"));
		accountInput = (EditText) accountRegiest.findViewById(this.findIdByName("dlg_edit_input_account"));
		accountPasswordInput = (EditText) accountRegiest.findViewById(this.findIdByName("dlg_edit_account_pwd"));
		ImageView clear = (ImageView) accountRegiest.findViewById(this.findIdByName("dlg_iv_clear_input"));
		// 设置密码输入框右侧按钮点击监听器
		CommonUtils.bindPasswordToggle(accountRegiest.findViewById(this.findIdByName("dlg_input_scan_pwd")), accountPasswordInput);
		/* 设置清除按钮的点击事件 */
		CommonUtils.setEditClickListener(clear, accountInput);
		// 设置绑定输入监听器
		CommonUtils.bindTextWatcher(clear, accountInput);
		// 绑定输入监听器
		CommonUtils.bindInputWatcher(accountInput);
		CommonUtils.bindInputWatcher(accountPasswordInput);
		// Added second, so the account page is index 1, the page AccountTabClickListener selects.
		pageViews.add(accountRegiest);
	}
	
	public final void setCallback(LoginCallbackAdapter callback) {
		this.callback = callback;
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_fast_regiest";
	}
	
	@Override
	protected final void initView(View rootView) {
		// Lets the input fields on both pages raise the soft keyboard.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		// 关闭按钮
		ImageView exit = (ImageView) rootView.findViewById(this.findIdByName("dlg_colse_iv"));
		// 手机注册按钮
		phoneTab = (TextView) rootView.findViewById(CommonUtils.getResourceId(mContext,"regiest_phone","id"));
		// 账号注册按钮
		accountTab = (TextView) rootView.findViewById(CommonUtils.getResourceId(mContext,"regiest_account","id"));
		phoneTab.setOnClickListener(new PhoneTabClickListener(this));
		accountTab.setOnClickListener(new AccountTabClickListener(this));
		// 选项卡指示器
		selectedView = (FastRegiestSelectedView) rootView.findViewById(CommonUtils.getResourceId(mContext,"dlg_fast_regiest_selected","id"));
		// ViewPager
		pager = (ViewPager) rootView.findViewById(CommonUtils.getResourceId(mContext,"dlg_fast_regiest_viewpager","id"));
		// The adapter uses the two page views built in the constructor.
		pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new RegisterPageChangeListener(this));
		// No page-change event fires for the starting page, so the phone tab is marked selected
		// here directly.
		selectTab(true);
		
		// 进入游戏按钮
		TextView enterGame = (TextView) rootView.findViewById(this.findIdByName("dlg_in_game_tv"));
		// 服务协议
		TextView protocolView = (TextView) rootView.findViewById(this.findIdByName("dlg_ccpay_protocol_tv"));
		
		enterGame.setOnClickListener(new RegisterSubmitClickListener(this));
		protocolView.setOnClickListener(new ServiceTermClickListener(this));
		// Close reuses onBackPressed, so the cancel callback runs whether the user taps close or
		// presses back.
		exit.setOnClickListener(new RegisterCloseClickListener(this));
	}
	
	@Override
	public final void onBackPressed() {
		// The cancel report must come before super.onBackPressed. For a cancelable dialog that
		// call dismisses, and dismiss sets callback to null.
		if (callback != null) {
			callback.onLoginCancel();
		}
		super.onBackPressed();
	}
	
	/**
	 * 根据页面选中当前Tab
	 * @param isPhone 是否是手机注册的按钮
	 */
	final void selectTab(boolean isPhone) {
		// One tab is selected at a time: true selects the phone tab and false the account tab.
		phoneTab.setSelected(isPhone);
		accountTab.setSelected(!isPhone);
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		// Any dismiss with a callback set, including the one after a successful registration,
		// clears the loading display before the callback is dropped.
		if (callback != null) {
			callback.dismissLoading();
		}
		// Once the callback is null, later request events such as onFinish skip their callback
		// calls.
		callback = null;
	}
}
