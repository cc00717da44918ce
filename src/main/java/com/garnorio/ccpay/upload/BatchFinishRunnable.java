/*
 * Starts a batch's final post on the Handler thread when it has no images.
 */
package com.garnorio.ccpay.upload;

final class BatchFinishRunnable implements Runnable {

	private BatchStarter starter;

	BatchFinishRunnable(BatchStarter starter) {
		this.starter = starter;
	}

	@Override
	public final void run() {
		starter.task.dispatch();
	}

}
