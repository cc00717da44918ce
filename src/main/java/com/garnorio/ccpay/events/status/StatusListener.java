/*
 * Receiver for a status string and whether it reported success.
 */
package com.garnorio.ccpay.events.status;

public abstract interface StatusListener {
	public abstract void onStatus(String status, boolean successful);
}
