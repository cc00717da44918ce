/*
 * Tells the listener on the Handler thread that the final post succeeded.
 */
package com.garnorio.ccpay.upload;

final class CompleteListenerRunnable implements Runnable {

	private BatchUploadTask task;

	CompleteListenerRunnable(BatchUploadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onCompleted();
	}

}
