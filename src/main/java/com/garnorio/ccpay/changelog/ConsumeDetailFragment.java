/*
 * Paged list of consumption records, loaded with OrderList using the filter from setFilter or
 * refresh. firstLoader fetches the first page through FirstPageCallback, and nextLoader fetches
 * each following page through NextPageCallback. The callbacks read the loader's items and clear
 * its field when done, so a non-null nextLoader marks a page load in progress.
 */
package com.garnorio.ccpay.changelog;

import android.content.Context;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.ChangeLogAdapter;
import com.garnorio.ccpay.e.b.f.recharge.OrderList;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;

/**
 * 消费记录
 *
 */
public final class ConsumeDetailFragment extends BaseFooterListFragment {
	OrderList firstLoader; // 获取第一页数据API
	OrderList nextLoader; // 获取下一页数据API

	private String apiName;
	private String orderType;
	private String timeType;

	@Override
	protected final BaseListAdapter createAdapter() {
		return new ChangeLogAdapter(activity, getItems());
	}

	@Override
	protected final void onLoadMore() {
		super.onLoadMore();
		// 上一次加载更多任务完成之前不允许加载更多
		if (nextLoader == null) {
			setFooterVisible(true);
			onRefresh();
		}
	}

	public final void setFilter(String apiName, String orderType,
			String timeType) {
		this.apiName = apiName;
		this.orderType = orderType;
		this.timeType = timeType;
	}

	public final void refresh(String orderType, String timeType) {
		this.orderType = orderType;
		this.timeType = timeType;
		// Drops any page load started with the old filter before the list is cleared.
		if (nextLoader != null) {
			nextLoader.cancel();
			nextLoader = null;
			setFooterVisible(false);
		}
		getItems().clear();
		notifyDataSetChanged();
		// Load-more stays off until the new first page comes back full.
		detachScrollListener();
		showLoading();
		loadFirstPage();
	}

	@Override
	protected final void loadData(Context context) {
		super.loadData(context);
		loadFirstPage();
	}

	/**
	 * After this, firstLoader refers only to the newest first-page request.
	 */
	private void loadFirstPage() {
		if (firstLoader != null) {
			firstLoader.cancel();
		}
		firstLoader = new OrderList(activity, apiName, orderType, timeType,
				getPageCount(), new FirstPageCallback(this));
		firstLoader.execute();
	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// Here onRefresh fetches the next page, not the first; onLoadMore calls it.
		nextLoader = new OrderList(activity, apiName, orderType, timeType,
				getPageCount(), new NextPageCallback(this));
		nextLoader.execute();
	}

	// 供回调类隐藏底部加载视图
	void hideFooter() {
		setFooterVisible(false);
	}

	@Override
	protected final void onReleaseFooter() {
		firstLoader = null;
		nextLoader = null;
	}
}
