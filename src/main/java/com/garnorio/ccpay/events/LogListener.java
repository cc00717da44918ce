/*
 * Receiver for the verbose and warning messages that LogDispatcher sends.
 */
package com.garnorio.ccpay.events;

public interface LogListener {
	public abstract void onVerbose(String message);

	public abstract void onWarning(String message);
}
