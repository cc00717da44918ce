/*
 * Posts a new subject in a section with a title, text, and the batch's uploaded image ids as its
 * media list. dispatch runs once every image has an id, or at once when there are none.
 */
package com.garnorio.ccpay.upload;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class PostSubjectBatchTask extends BatchUploadTask {

	private String sectionId, title, content;

	public PostSubjectBatchTask(Context context, Handler handler,
			String sectionId, String title, String content, List paths, BatchListener listener) {
		super(context, handler, paths, listener);

		this.sectionId = sectionId;
		this.title = title;
		this.content = content;
	}

	@Override
	public final void dispatch() {
		String mediaList = CommonUtils.joinWithComma(collectResults());
		
		// The outcome reaches the listener through PostSubjectCallback.
		PostSubjectRequest request = new PostSubjectRequest(mContext, sectionId, title, content,
				mediaList, new PostSubjectCallback(this));
		request.execute();
	}
}
