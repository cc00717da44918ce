/*
 * Handles a later page of expired coupons. It appends moreLoader's coupons and turns scroll paging
 * off unless the page holds exactly 10. On finish it hides the footer unless the fragment is
 * finishing, and it clears moreLoader so onLoadMore may start another request.
 */
package com.garnorio.ccpay.fragment;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

final class ExpiredCouponLoadMoreCallback extends NoOpListener {

	private ExpiredCouponFragment owner;
	
	ExpiredCouponLoadMoreCallback(ExpiredCouponFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object data) {
		if(!owner.isFinishing()) {
			List coupons = owner.moreLoader.getCoupons();
			owner.addItems(coupons);
			owner.notifyDataSetChanged();
			if(10 != coupons.size()) {
				owner.detachScrollListener();
			}
		}
	}
	
	@Override
	public final void onFinish() {
		if(!owner.isFinishing()) {
			owner.setFooterVisible(false);
		}
		owner.moreLoader = null;
	}
	
}
