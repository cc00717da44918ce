/*
 * Hands an error message to the listener on the Handler thread; it is posted only when a listener
 * exists.
 */
package com.garnorio.ccpay.upload;

final class ErrorRunnable implements Runnable {

	private BatchUploadTask task;
	private final String message;

	ErrorRunnable(BatchUploadTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run() {
		task.listener.onError(message);
	}

}
