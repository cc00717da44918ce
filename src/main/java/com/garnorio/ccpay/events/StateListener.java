package com.garnorio.ccpay.events;

import com.garnorio.ccpay.bean.SelectableTag;

/**
 * Receiver told of state changes, given the affected SelectableTag values.
 */
public abstract interface StateListener {
	public abstract void onStateChanged(SelectableTag... tags);
}
