/*
 * Receives each image's outcome for the batch. Successes fill the id maps and report progress, and
 * the one that completes the set finishes the uploads and starts dispatch. Failures report an
 * error and stop the loop.
 */
package com.garnorio.ccpay.upload;

public final class UploadCallback {

	final BatchStarter starter;

	UploadCallback(BatchStarter starter) {
		this.starter = starter;
	}

	public final void recordResult(String filePath, String id, String url) {
		starter.task.idByPath.put(filePath, id);
		starter.task.previewsById.put(id, url);
		// Progress counts distinct paths with ids: after the first of [a, b], onProgress gets 1 of
		// 2.
		starter.task.update(starter.task.idByPath.size());
		
		boolean allUploaded = true;
		if (starter.task.paths != null) {
			for (int i = 0; i < starter.task.paths.size(); i++) {
				String path = (String) starter.task.paths.get(i);
				if (!starter.task.idByPath.containsKey(path)) {
					allUploaded = false;
					break;
				}
			}
		}
		
		if (allUploaded) {
			starter.task.finish();
			
			if (starter.task.mHandler != null)
				starter.task.mHandler.post(new UploadFinishRunnable(this));
			else
				starter.task.dispatch();
		}
	}

	public final void onUploadFailed(String filePath) {
		starter.task.reportError("图片上传失败：" + filePath);
		starter.task.running = false;
	}

}
