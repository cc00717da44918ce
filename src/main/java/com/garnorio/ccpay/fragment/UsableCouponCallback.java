/*
 * Handles the first page of usable coupons. It copies loader's coupons into the list, or shows the
 * empty view on error; onFinish clears loader in both cases.
 */
package com.garnorio.ccpay.fragment;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

final class UsableCouponCallback extends NoOpListener {

	private UsableCouponFragment owner;
	
	UsableCouponCallback(UsableCouponFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object data) {
		if(!owner.isFinishing()) {
			List coupons = owner.loader.getCoupons();
			owner.addItems(coupons);
			owner.notifyDataSetChanged();
			// Exactly 10 means a full page, so scroll paging turns on for later pages.
			if(10 == coupons.size()) {
				owner.attachScrollListener();
			}
			if(owner.isEmpty()) {
				owner.showError("暂无可用代金劵~");
			} else {
				owner.hideLoading();
			}
		}
	}
	
	@Override
	public final void onError(int status, String message) {
		if(!owner.isFinishing()) {
			owner.showEmpty();
		}
	}
	
	@Override
	public final void onFinish() {
		owner.loader = null;
	}
	
}
