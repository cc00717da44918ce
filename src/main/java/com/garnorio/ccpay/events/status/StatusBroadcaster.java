/*
 * Base for broadcasters that send a status string and a success flag to StatusListeners, each held
 * once, in the order added; subclasses supply the shared instances.
 */
package com.garnorio.ccpay.events.status;

import java.util.ArrayList;
import java.util.List;

public class StatusBroadcaster {

	private List listeners;

	protected StatusBroadcaster() {
		this.listeners = new ArrayList();
	}

	public final void addListener(StatusListener l) {
		if (!this.listeners.contains(l))
			this.listeners.add(l);
	}

	public final void removeListener(StatusListener l) {
		this.listeners.remove(l);
	}

	public final void notifyStatus(String status, boolean successful) {
		// A listener that throws is printed, and the rest still run.
		for (int i = 0; i < this.listeners.size(); i++)
			try {
				((StatusListener) this.listeners.get(i)).onStatus(status,
						successful);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
