/*
 * Shared fan-out of verbose and warning messages to registered LogListeners, each held once, in
 * the order they were added.
 */
package com.garnorio.ccpay.events;

import java.util.ArrayList;
import java.util.List;

public final class LogDispatcher {

	private static LogDispatcher instance = null;
	private List listeners;
	private static Object lock = new Object();

	public static LogDispatcher getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new LogDispatcher();
				}
			}
		}
		return instance;
	}

	private LogDispatcher() {
		this.listeners = new ArrayList();
	}

	/**
	 * Equal listeners are not added twice, so each gets every message once.
	 */
	public final void addListener(LogListener l) {
		if (this.listeners.contains(l))
			return;
		this.listeners.add(l);
	}

	public final void removeListener(LogListener l) {
		this.listeners.remove(l);
	}

	public final void notifyVerbose(String message) {
		// Listeners run in registration order; an exception from one is printed, and later
		// listeners still receive the message.
		for (int i = 0; i < this.listeners.size(); i++)
			try {
				((LogListener) this.listeners.get(i)).onVerbose(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Same delivery rule as notifyVerbose, calling onWarning instead.
	 */
	public final void notifyWarning(String message) {
		for (int i = 0; i < this.listeners.size(); i++)
			try {
				((LogListener) this.listeners.get(i)).onWarning(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
