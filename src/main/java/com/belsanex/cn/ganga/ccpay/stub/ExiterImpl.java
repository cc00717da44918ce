/*
 * Provides no exit dialog of its own: exit only tells a non-null listener that no exiter is
 * provided and ignores the activity.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {
	public final void exit(final Activity mContext, final SFOnlineExitListener listener) {
		if (listener!=null){
			listener.onNoExiterProvide();
		}
	}
}
