/*
 * Subclass of SecurityCodeBasic that inherits its countdown, click handling and phone check.
 * setNext keeps nothing, and onDetachedFromWindow only calls the superclass.
 */
package com.garnorio.ccpay.widget.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 更换手机——新手机验证码
 * 
 */
public class SecurityCodeForUpdatePhoneView extends SecurityCodeBasic {

	public SecurityCodeForUpdatePhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNext(boolean next) {
	}

	@Override
	protected final void requestCode() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


}
