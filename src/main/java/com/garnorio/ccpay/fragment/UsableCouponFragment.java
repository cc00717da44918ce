package com.garnorio.ccpay.fragment;

import android.content.Context;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.CouponAdapter;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.forum.task.UsableCouponListTask;
import com.garnorio.ccpay.e.b.f.recharge.ValidCouponList;

/**
 * 可用代金券页
 */
public final class UsableCouponFragment extends BaseFooterListFragment {
	
	/**
	 * Loads the first page. moreLoader handles later pages, and each request has its own callback, so
	 * the two flows do not share state.
	 */
	UsableCouponListTask loader;
	
	ValidCouponList moreLoader;
	
	@Override
	protected final void onListViewCreated(ListView list) {
		super.onListViewCreated(list);
		// 7.5dp is converted to pixels for the current display density, e.g. 15 px at density 2.0.
		list.setDividerHeight(CommonUtils.dpToPx(activity, 7.5f));
	}
	
	@Override
	protected final BaseListAdapter createAdapter() {
		return new CouponAdapter(activity, getItems());
	}
	
	@Override
	protected final void loadData(Context context) {
		// Unlike the other lists, this does not call super.loadData before starting the request.
		loader = new UsableCouponListTask(context,
		 								 getPageCount(),
										 new UsableCouponCallback(this));
		loader.execute();
	}
	
	@Override
	protected final void onLoadMore() {
		super.onLoadMore();
		// The guard checks only moreLoader, so a later page can be requested while the first-page
		// request is still running.
		if(moreLoader == null) {
			setFooterVisible(true);
			onRefresh();
		}
	}
	
	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// getPageCount() chooses the page to fetch. moreLoader stays set until
		// UsableCouponLoadMoreCallback.onFinish clears it.
		moreLoader = new ValidCouponList(activity,
										getPageCount(),
										new UsableCouponLoadMoreCallback(this));
		moreLoader.execute();
	}

	@Override
	protected final void onReleaseFooter() {
		loader = null;
		moreLoader = null;
	}
	
}
