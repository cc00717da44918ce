/*
 * Shared list of FinishListeners, each held once. notifyFinish asks them all to finish in one
 * sweep and then forgets them, so a listener must register again to hear a later sweep.
 */
package com.garnorio.ccpay.events;

import java.util.ArrayList;
import java.util.List;

public final class FinishListenerManager {

	private static FinishListenerManager instance = null;
	private List listeners;
	private static Object lock = new Object();

	public static FinishListenerManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new FinishListenerManager();
				}
			}
		}
		return instance;
	}

	private FinishListenerManager() {
		this.listeners = new ArrayList();
	}

	public final void addListener(FinishListener fl) {
		if (this.listeners.contains(fl))
			return;
		this.listeners.add(fl);
	}

	public final void removeListener(FinishListener fl) {
		if (this.listeners == null)
			return;
		this.listeners.remove(fl);
	}

	// Finishes every registered listener, newest first, and empties the list.
	public final void notifyFinish() {
		if (this.listeners == null)
			return;
		// Each listener is removed right after finish returns, and one that throws stays until the
		// final clear; e.g. [A,B,C] with B throwing leaves [B] before clearing.
		for (int j = this.listeners.size() - 1; j >= 0; j--)
			try {
				((FinishListener) this.listeners.get(j)).finish();
				this.listeners.remove(j);
			} catch (Exception e) {
				e.printStackTrace();
			}
		this.listeners.clear();
	}
}
