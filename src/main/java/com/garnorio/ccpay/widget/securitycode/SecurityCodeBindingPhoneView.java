/*
 * Subclass of SecurityCodeBasic that inherits its countdown, click handling and phone check;
 * onDetachedFromWindow only calls the superclass.
 */
package com.garnorio.ccpay.widget.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 绑定手机界面进行验证码获取
 *
 */
public class SecurityCodeBindingPhoneView extends SecurityCodeBasic {
	public SecurityCodeBindingPhoneView(Context context, AttributeSet attrs) {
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
