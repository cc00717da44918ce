/*
 * Handles the first page of expired coupons. On success it copies the loader's coupons into the
 * owner's list and shows either the list or a no-items message, on error it shows the empty view,
 * and onFinish clears loader.
 */
package com.garnorio.ccpay.fragment;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

final class ExpiredCouponCallback extends NoOpListener {
	
	private ExpiredCouponFragment owner;
	
	ExpiredCouponCallback(ExpiredCouponFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object data) {
		if(!owner.isFinishing()) {
			List coupons = owner.loader.getCoupons();
			owner.addItems(coupons);
			owner.notifyDataSetChanged();
			// Exactly 10 coupons means a full page, so scroll paging turns on for later pages; a
			// shorter page leaves it off.
			if(10 == coupons.size()) {
				owner.attachScrollListener();
			}
			if(owner.isEmpty()) {
				owner.showError("暂无过期代金劵~");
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
