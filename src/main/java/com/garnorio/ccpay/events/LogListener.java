package com.garnorio.ccpay.events;

public interface LogListener {
	public abstract void onVerbose(String paramString);

	public abstract void onWarning(String paramString);
}
