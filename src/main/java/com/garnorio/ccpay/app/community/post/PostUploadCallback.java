/*
 * Turns batch upload events into the posting activity's dialog progress and final outcome. The
 * dialog shows 1 at start, currentIndex*99/batchSize per step and 99 when finished, so 100 is
 * never set. On completion it shows a success toast, finishes the activity and dismisses the
 * dialog; on error it dismisses the dialog and toasts the message. The null checks cover progress
 * events arriving after the dialog has been dismissed.
 */
package com.garnorio.ccpay.app.community.post;

import com.garnorio.ccpay.upload.BatchListener;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 发贴进度与结果的回调
 *
 */
final class PostUploadCallback implements BatchListener {

	private CommunityPostNormalActivity activity;
	
	PostUploadCallback(CommunityPostNormalActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onStarted() {
		if(activity.loadingDialog != null){
			activity.loadingDialog.setProgress(1);
		}
	}

	@Override
	public final void onProgress(int currentIndex, int batchSize) {
		if(activity.loadingDialog != null){
			// Integer division, so step 2 of 4 gives 2*99/4 = 198/4 = 49. A batchSize of 0 would
			// throw ArithmeticException.
			activity.loadingDialog.setProgress(currentIndex * 99 / batchSize);
		}
	}

	@Override
	public final void onFinished() {
		if(activity.loadingDialog != null){
			activity.loadingDialog.setProgress(99);
		}
	}
	@Override
	public final void onCompleted() {
		ToastUtil.showLong(activity.mContext, "贴子发表成功~");
		// finish is called before the dialog is dismissed; the dialog is still closed because
		// dismissLoadingDialog runs right after.
		activity.finish();
		activity.dismissLoadingDialog();
	}
	@Override
	public final void onError(String msg) {
		activity.dismissLoadingDialog();
		ToastUtil.showLong(activity.mContext, msg);
	}
}
