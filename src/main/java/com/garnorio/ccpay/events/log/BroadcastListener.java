package com.garnorio.ccpay.events.log;

public abstract interface BroadcastListener {
	public abstract void onInfo(String paramString);

	public abstract void onError(String paramString);
}
