/*
 * Reports batch progress on the Handler thread; the total is read when it runs and is 0 if paths
 * is null.
 */
package com.garnorio.ccpay.upload;

final class ProgressUpdateRunnable implements Runnable {

	private BatchUploadTask task;
	private final int succeeded;

	ProgressUpdateRunnable(BatchUploadTask task, int succeeded) {
		this.task = task;
		this.succeeded = succeeded;
	}

	@Override
	public final void run() {
		int totalCount = 0;
		if (task.paths != null)
			totalCount = task.paths.size();
		
		task.listener.onProgress(succeeded, totalCount);
	}

}
