/*
 * Base for broadcasters that pass info and error strings to every BroadcastListener in their list,
 * in list order.
 */
package com.garnorio.ccpay.events.log;

import java.util.ArrayList;
import java.util.List;

public class BaseBroadcaster {
	/**
	 * This list is public and there is no add or remove method here, so callers edit it directly.
	 */
	public List listeners;

	protected BaseBroadcaster() {
		this.listeners = new ArrayList();
	}

	public final void notifyInfo(String info) {
		for (int i = 0; i < this.listeners.size(); i++)
			try {
				((BroadcastListener) this.listeners.get(i)).onInfo(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public final void notifyError(String error) {
		for (int i = 0; i < this.listeners.size(); i++)
			try {
				((BroadcastListener) this.listeners.get(i)).onError(error);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
