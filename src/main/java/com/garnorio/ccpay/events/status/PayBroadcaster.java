/*
 * Lazily created single StatusBroadcaster whose listener list is separate from any other
 * broadcaster's.
 */
package com.garnorio.ccpay.events.status;

public final class PayBroadcaster extends StatusBroadcaster {
	private static PayBroadcaster instance = null;
	private static Object lock = new Object();

	public static PayBroadcaster getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new PayBroadcaster();
			}
		}
		return instance;
	}
}
