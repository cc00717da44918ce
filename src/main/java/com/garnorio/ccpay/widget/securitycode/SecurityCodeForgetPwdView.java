/*
 * Subclass of SecurityCodeBasic that inherits its countdown, click handling and phone check;
 * onDetachedFromWindow only calls the superclass.
 */
package com.garnorio.ccpay.widget.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 忘记密码——新手机验证码
 * 
 */
public class SecurityCodeForgetPwdView extends SecurityCodeBasic {
	public SecurityCodeForgetPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void requestCode() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
