/*
 * Records an uploaded image's id and preview url on the Handler thread, which may complete the
 * batch and start its final post.
 */
package com.garnorio.ccpay.upload;

final class SuccessNotifier implements Runnable {

	private ImageUploadTask owner;
	private final String imageId, previewUrl;

	SuccessNotifier(ImageUploadTask task, String imageId, String previewUrl) {
		this.owner = task;
		this.imageId = imageId;
		this.previewUrl = previewUrl;
	}

	@Override
	public final void run() {
		owner.callback.recordResult(owner.filePath, imageId, previewUrl);
	}

}
