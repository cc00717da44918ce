package com.garnorio.ccpay.fragment;

import android.content.Context;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.SystemMsgAdapter;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.net.request.MsgListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页
 */
public final class SystemMsgListFragment extends BaseFooterListFragment {

	/**
	 * This is non-null only while a page request runs. onLoadMore uses it as its in-flight flag,
	 * and the load-more callback reads the page from it.
	 */
	MsgListRequest loader;
	
	/**
	 * Holds items passed in with addMessages. loadData shows them as the first page instead of
	 * fetching one, and onReleaseFooter sets the list to null.
	 */
	private List messageList = new ArrayList();
	
	public final void addMessages(List list) {
		// If this is called after onReleaseFooter, messageList is null and the call fails.
		messageList.addAll(list);
	}
	
	@Override
	protected final BaseListAdapter createAdapter() {
		return new SystemMsgAdapter(activity, getItems());
	}
	
	@Override
	protected final void onLoadMore() {
		// A new page is requested only when no request is in progress. This stops duplicate page
		// fetches while scrolling.
		super.onLoadMore();
		if(loader == null) {
			setFooterVisible(true);
			// Paging goes through onRefresh, which builds the next MsgListRequest.
			onRefresh();
		}
	}
	
	@Override
	protected final void initViews() {
		super.initViews();
		// Hides the loading layer at once, because the first page comes from messageList and not
		// from the network.
		hideLoading();
	}
	
	@Override
	protected final void loadData(Context context) {
		super.loadData(context);
		// With no preset messages the list stays empty and the error text shows. No network fetch
		// is made here.
		addItems(messageList);
		notifyDataSetChanged();
		// Compares the whole item count with 10, so scroll paging is enabled only if the preset
		// list holds exactly one full page.
		if(10 == getItemCount()) {
			attachScrollListener();
		}
		if(isEmpty()) {
			showError("暂无消息~");
		} else {
			hideLoading();
		}
	}
	
	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// getPageCount() chooses the page to request. The callback clears loader when it finishes,
		// which lets the next page be fetched.
		loader = new MsgListRequest(activity,
									 getPageCount(),
									 new SystemMsgLoadMoreCallback(this));
		loader.execute();
	}
	
	@Override
	protected final void onReleaseFooter() {
		// A callback that still arrives clears it again in its onFinish.
		loader = null;
		if(messageList != null) {
			messageList.clear();
			messageList = null;
		}
	}
	
}
