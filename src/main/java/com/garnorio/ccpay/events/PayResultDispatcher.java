/*
 * Shared stack-like holder of PayCallbacks that hands each pay result code to the callback at the
 * end of its list.
 */
package com.garnorio.ccpay.events;

import com.garnorio.ccpay.h.alipay.PayCallback;

import java.util.ArrayList;
import java.util.List;

public final class PayResultDispatcher {

	private List listeners;
	private static PayResultDispatcher instance = null;
	private static Object lock = new Object();

	public static PayResultDispatcher getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PayResultDispatcher();
				}
			}
		}
		return instance;
	}

	protected PayResultDispatcher() {
		this.listeners = new ArrayList();
	}

	/**
	 * A callback already held keeps its place, so adding A, then B, then A again still leaves B as
	 * the receiver.
	 */
	public final void addListener(PayCallback l) {
		if (!this.listeners.contains(l))
			this.listeners.add(l);
	}

	public final void removeListener(PayCallback l) {
		this.listeners.remove(l);
	}

	// Only the most recently registered callback receives the result.
	public final void onPayResult(int code) {
		// With no callbacks the code is dropped, and an exception from the callback is swallowed
		// without a trace.
		if (this.listeners.size() > 0)
			try {
				((PayCallback) this.listeners.get(this.listeners.size() - 1)).onPayResult(code);
			} catch (Exception e) {
			}
	}
}
