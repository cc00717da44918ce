/*
 * Shows expired coupons in a paged list. loadData starts the first-page request through loader
 * with ExpiredCouponCallback. Scrolling to the end calls onLoadMore, which starts a later-page
 * request through moreLoader with ExpiredCouponLoadMoreCallback unless one is already running.
 * Each callback reads only its own request's coupons and clears its own field when done.
 */
package com.garnorio.ccpay.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.CouponAdapter;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.e.b.f.recharge.ExpiredCouponList;

/**
 * 过期代金券页
 */
public final class ExpiredCouponFragment extends BaseFooterListFragment {

	/**
	 * loader fetches the first page and moreLoader fetches later pages. Both are the same request
	 * type, but each has its own callback.
	 */
	ExpiredCouponList loader;
	
	ExpiredCouponList moreLoader;
	
	@Override
	protected final void onListViewCreated(ListView list) {
		super.onListViewCreated(list);
		
		View head = new View(activity);
		head.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		list.addHeaderView(head);
		
		// The divider is a drawable built from a color resource looked up by name, 7.5dp tall,
		// which spaces the coupon rows apart.
		list.setDivider(getResources().getDrawable(CommonUtils.getColorId(activity, "common_basic_bg")));
		list.setDividerHeight(CommonUtils.dpToPx(activity, 7.5f));
	}
	
	@Override
	protected final BaseListAdapter createAdapter() {
		return new CouponAdapter(activity, getItems());
	}
	
	@Override
	protected final void loadData(Context context) {
		loader = new ExpiredCouponList(context,
										getPageCount(),
										new ExpiredCouponCallback(this));
		loader.execute();
	}
	
	@Override
	protected final void onLoadMore() {
		super.onLoadMore();
		// Skips the request while a later-page request is still pending, so at most one runs at a
		// time; the footer shows while it loads.
		if(moreLoader == null) {
			setFooterVisible(true);
			onRefresh();
		}
	}
	
	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// getPageCount() chooses the page to fetch. ExpiredCouponLoadMoreCallback clears moreLoader
		// when the request finishes.
		moreLoader = new ExpiredCouponList(activity,
											getPageCount(),
											new ExpiredCouponLoadMoreCallback(this));
		moreLoader.execute();
	}
	
	@Override
	protected final void onReleaseFooter() {
		// Drops both request references when the footer is released.
		loader = null;
		moreLoader = null;
	}
	
}
