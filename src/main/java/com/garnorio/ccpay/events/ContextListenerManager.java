/*
 * Shared registry from each Context, matched by equals and hashCode, to its listeners, whose
 * onDestroy runs when notifyDestroy reports that context destroyed.
 */
package com.garnorio.ccpay.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContextListenerManager {

	private static ContextListenerManager instance = null;
	private HashMap listenersByContext;
	private static Object lock = new Object();

	private ContextListenerManager() {
		this.listenersByContext = new HashMap();
	}

	public static ContextListenerManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ContextListenerManager();
				}
			}
		}
		return instance;
	}

	public final void addListener(Context context, ContextListener l) {
		List listeners = (List) this.listenersByContext.get(context);
		// A context's list is created on its first registration, and a listener already in it is
		// skipped.
		if (listeners == null) {
			listeners = new ArrayList();
			this.listenersByContext.put(context, listeners);
		}
		if (listeners.contains(l))
			return;
		listeners.add(l);
	}

	// Notifies the context's listeners in reverse order, then forgets them.
	public final void notifyDestroy(Context context) {
		List listeners = (List) this.listenersByContext.get(context);
		if (listeners != null) {
			// Listeners added A, B, C run as C, B, A; one that throws is printed and the loop
			// continues.
			for (int i = listeners.size() - 1; i >= 0; i--)
				try {
					((ContextListener) listeners.get(i)).onDestroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			listeners.clear();
		}
		// This also runs when no list exists, so an unknown context is harmless.
		this.listenersByContext.remove(context);
	}
}
