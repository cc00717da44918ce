/*
 * Shared registry of StateListeners, each held once, that forwards each state change and its tags
 * to every listener.
 */
package com.garnorio.ccpay.events;

import com.garnorio.ccpay.bean.SelectableTag;

import java.util.ArrayList;
import java.util.List;

public final class StateListenerManager {

	private List listeners;
	private static StateListenerManager instance = null;
	private static Object lock = new Object();

	protected StateListenerManager() {
		this.listeners = new ArrayList();
	}

	public static StateListenerManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new StateListenerManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A listener equal to one already held is ignored.
	 */
	public final void addListener(StateListener l) {
		if (!this.listeners.contains(l))
			this.listeners.add(l);
	}

	public final void removeListener(StateListener l) {
		this.listeners.remove(l);
	}

	public final void notifyStateChanged(SelectableTag... tags) {
		// Every listener receives the same tags array, in registration order; a listener that
		// throws is printed, and the rest still run.
		for (int i = 0; i < this.listeners.size(); i++)
			try {
				((StateListener) this.listeners.get(i)).onStateChanged(tags);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
