package com.garnorio.ccpay.fragment;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

import java.util.List;

/**
 * Handles the first page of the FAQ list. It fills the adapter, and if the page is full it
 * enables scroll paging.
 */
final class FaqListCallback extends NoOpListener {

	/**
	 * Results are read through owner.loader, so that field must still hold the request when
	 * onSuccess runs.
	 */
	private FaqListFragment owner;
	
	FaqListCallback(FaqListFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object data) {
		// Responses that arrive after the page starts finishing are ignored, so views that are
		// being torn down are never touched.
		if(!owner.isFinishing()) {
			List faqs = owner.loader.getFaqs();
			owner.addItems(faqs);
			owner.notifyDataSetChanged();
			// A page of exactly 10 items is taken to mean more may follow. Any other size leaves
			// scroll paging off.
			if(10 == faqs.size()) {
				owner.attachScrollListener();
			}
			if(owner.isEmpty()) {
				owner.showError("暂无消息~");
			} else {
				owner.hideLoading();
			}
		}
	}
		
	@Override
	public final void onError(int status, String message) {
		// As in onSuccess, a finishing page gets no view change and no toast, and the failure goes
		// unshown.
		if(!owner.isFinishing()) {
			owner.showEmpty();
			ToastUtil.showShort(owner.activity, message);
		}
	}
	
	@Override
	public final void onFinish() {
		// Runs on every outcome, so a later load can start a new request.
		owner.loader = null;
	}
	
}
