/*
 * Implemented by objects that one broadcast can ask to finish.
 */
package com.garnorio.ccpay.events;

public abstract interface FinishListener {
	public abstract void finish();
}
