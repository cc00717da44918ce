package com.garnorio.ccpay.events.status;

public final class PayBroadcaster extends StatusBroadcaster {
	private static StatusBroadcaster instance = null;
	private static Object lock = new Object();

	public static PayBroadcaster getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new PayBroadcaster();
			}
		}
		return (PayBroadcaster) instance;
	}
}
