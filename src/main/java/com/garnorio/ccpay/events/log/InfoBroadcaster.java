/*
 * Lazily created single BaseBroadcaster for info and error strings, with its own listener list.
 */
package com.garnorio.ccpay.events.log;

public final class InfoBroadcaster extends BaseBroadcaster {

	private static InfoBroadcaster instance = null;
	private static Object lock = new Object();

	public static InfoBroadcaster getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new InfoBroadcaster();
			}
		}
		return instance;
	}
}
