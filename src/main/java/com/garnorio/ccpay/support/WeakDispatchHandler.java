package com.garnorio.ccpay.support;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Holds its target only weakly, so a pending message does not keep the target alive. Messages are
 * dropped once the target is collected.
 */
public final class WeakDispatchHandler extends Handler {

	private WeakReference target = null;

	public WeakDispatchHandler(Object handlerTarget) {
		target = new WeakReference(handlerTarget);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (target == null || target.get() == null) return;
		Class<?> clazz = target.get().getClass();
		// Calls the nearest handleMessage(Message) declared on the target's class or a superclass,
		// found by reflection. The search stops at the first one found, even if it throws.
		while (clazz != null) {
			try {
				Method m = clazz.getDeclaredMethod("handleMessage", new Class[] { Message.class });
				m.setAccessible(true);
				m.invoke(target.get(), msg);
				clazz = null;
			} catch (Exception ex) {
				ex.printStackTrace();
				clazz = ex instanceof NoSuchMethodException ? clazz.getSuperclass() : null;
			}
		}
	}
}
