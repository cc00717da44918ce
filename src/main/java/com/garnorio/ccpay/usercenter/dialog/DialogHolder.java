/*
 * Base holder for a Context shared by the dialog helpers; release clears it, and subclasses extend
 * release to drop their own references.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

public class DialogHolder {

	public Context mContext;

	public DialogHolder(Context context) {
		this.mContext = context;
	}

	public void release() {
		mContext = null;
	}

}
