/*
 * Callback a listener implements to hear that its Context is destroyed.
 */
package com.garnorio.ccpay.events;

public interface ContextListener {
	public abstract void onDestroy();
}
