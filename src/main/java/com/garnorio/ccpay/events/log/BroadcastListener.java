/*
 * Receiver for the info and error strings a BaseBroadcaster sends.
 */
package com.garnorio.ccpay.events.log;

public abstract interface BroadcastListener {
	public abstract void onInfo(String info);

	public abstract void onError(String error);
}
