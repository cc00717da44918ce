/*
 * Drives a batch on its own thread: reports the start, then uploads the images one after another,
 * or goes straight to the final post when there are none.
 */
package com.garnorio.ccpay.upload;

final class BatchStarter implements Runnable {

	final BatchUploadTask task;

	BatchStarter(BatchUploadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.listener != null) {
			if (task.mHandler != null)
				task.mHandler.post(new StartListenerRunnable(task));
			else
				task.listener.onStarted();
		}
		if (task.paths != null && task.paths.size() > 0) {
			task.running = true;
			// Stops after the first failure, because a failed upload clears running.
			for (int i = 0; task.running && i < task.paths.size(); i++) {
				// execute blocks until this image ends, so a failure has already cleared running
				// when the loop checks again.
				ImageUploadTask upload = new ImageUploadTask(task.mContext,
						task.mHandler, (String) task.paths.get(i), new UploadCallback(this));
				upload.execute();
			}
		} else {
			if (task.mHandler != null)
				task.mHandler.post(new BatchFinishRunnable(this));
			else
				task.dispatch();
		}
	}
}
