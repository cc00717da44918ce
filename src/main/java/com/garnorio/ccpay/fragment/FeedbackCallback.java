/*
 * Drives the feedback submission UI. It shows a progress dialog when the request starts, and on
 * success it clears both inputs and toasts the request's message. On failure it toasts the error
 * message, and onFinish closes the dialog.
 */
package com.garnorio.ccpay.fragment;

import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

final class FeedbackCallback extends NoOpListener {

	private FeedbackFragment owner;
	
	FeedbackCallback(FeedbackFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Closes any dialog left from an earlier submit, so the null check below creates a fresh
		// one.
		owner.hideProgress();
		if(owner.progressDialog == null) {
			owner.progressDialog = new LoadingDialog(owner.activity, "正在提交反馈中,请稍后...");
			owner.progressDialog.show();
		}
	}
	
	@Override
	public final void onSuccess(Object data) {
		super.onSuccess(data);
		if(!owner.isFinishing()) {
			ToastUtil.showShort(owner.activity, owner.submitTask.feedbackMessage);
			owner.contentInput.getText().clear();
			owner.contactInput.getText().clear();
		}
	}
	
	@Override
	public final void onFinish() {
		super.onFinish();
		owner.hideProgress();
	}
	
	@Override
	public final void onError(int status, String message) {
		super.onError(status, message);
		if(!owner.isFinishing()) {
			ToastUtil.showShort(owner.activity, message);
		}
	}
	
}
