/*
 * Batch events: start, per-image progress, all images uploaded, post succeeded, and errors.
 */
package com.garnorio.ccpay.upload;

public interface BatchListener {

	public void onStarted();
	
	public void onFinished();

	public void onProgress(int succeeded, int totalCount);

	public void onError(String message);

	public void onCompleted();

}
