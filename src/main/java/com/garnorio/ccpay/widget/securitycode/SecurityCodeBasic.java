/*
 * Text button that runs a countdown after a valid tap. onClick checks the phone field given by
 * setPhoneEt, disables clicking, starts the ticks and then calls the subclass's requestCode. Each
 * handleMessage call shows the seconds left and has CommonUtils send message 1 to mHandler after
 * 1000 ms. Counting goes from 60 down to 0, then the next call resets the text and clickability.
 */
package com.garnorio.ccpay.widget.securitycode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.WeakDispatchHandler;

/**
 * 通用的获取验证码功能
 * 
 */
public abstract class SecurityCodeBasic extends TextView implements View.OnClickListener {
	/** 记录当前剩余时间 */
	private long countdown = 60;
	private TextView phoneView;
	private Handler mHandler;
	private String defaultText;

	public SecurityCodeBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		countdown = 60;
		mHandler = new WeakDispatchHandler(this);
		defaultText = "获取验证码";
		setText(defaultText);
		setOnClickListener(this);
	}

	public void setPhoneEt(TextView phoneView) {
		this.phoneView = phoneView;
		CommonUtils.removeMessages(mHandler);
		// With countdown at -1, the immediate message takes the reset branch, so setting a field
		// cancels any countdown in progress.
		countdown = -1;
		startCountdown();
	}

	/**
	 * 根据类型请求获取验证码
	 */
	protected abstract void requestCode();

	protected void handleMessage(Message msg) {
		if (countdown >= 0) {
			setText(String.format("剩余%s秒", countdown));
			CommonUtils.sendDelayedMessage(mHandler, 1, 1000);
			countdown -= 1;
		} else {
			countdown = 60;
			setClickable(true);
			setText(defaultText);
		}
	}

	private void startCountdown() {
		CommonUtils.sendDelayedMessage(mHandler, 1, 0);
	}

	@Override
	public final void onClick(View v) {
		if (phoneView == null) {
			// 没设置手机号码输入框
			return;
		}
		if (CommonUtils.validatePhone(phoneView)) {
			// 让控件不可点击
			setClickable(false);
			// 开始倒计时
			startCountdown();
			// 请求验证码
			requestCode();
		}

	}
}
