/*
 * Relays the running byte count of an upload body to its ImageUploadTask.
 */
package com.garnorio.ccpay.upload;

public final class ProgressListener {

	private ImageUploadTask task;
	
	ProgressListener(ImageUploadTask task) {
		this.task = task;
	}
	
	public final void onBytesWritten(long bytesWritten) {
		task.reportProgress(bytesWritten);
	}
}
