/*
 * Lazily created single StatusBroadcaster, separate from PayBroadcaster, so its listeners hear
 * only statuses sent through it.
 */
package com.garnorio.ccpay.events.status;

public final class SdkBroadcaster extends StatusBroadcaster {

	private static SdkBroadcaster instance = null;
	private static Object lock = new Object();

	public static SdkBroadcaster getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new SdkBroadcaster();
			}
		}
		return instance;
	}
}
