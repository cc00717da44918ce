/*
 * Tells the listener on the Handler thread that every image has uploaded.
 */
package com.garnorio.ccpay.upload;

final class FinishListenerRunnable implements Runnable {

	private BatchUploadTask task;

	FinishListenerRunnable(BatchUploadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onFinished();
	}

}
