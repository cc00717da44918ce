/*
 * Lists forum posts that match a query within one section. onSearch clears the list and, for a
 * non-empty query, starts a first-page ForumSearchRequest held in searchLoader and handled by
 * SearchLoadCallback. Later pages go from onLoadMore through onRefresh into moreLoader, which is
 * handled by SearchMoreLoadCallback. onLoadMore starts a request only while moreLoader is null,
 * and the callback's onFinish clears it.
 */
package com.garnorio.ccpay.community.detail;

import android.text.TextUtils;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.SubjectAdapter;
import com.garnorio.ccpay.forum.request.ForumSearchRequest;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.widget.OnSearchListener;

public final class CommunitySearchFragment extends BaseFooterListFragment implements OnSearchListener {

	/** 搜索参数 **/
	private String query;
	/** 板块id **/
	private String sectionId;

	/** 是否已开始加载或加载失败 **/
	boolean searchFailed;

	/** 搜索加载器 **/
	ForumSearchRequest searchLoader;
	/** 加载更多的加载器 **/
	ForumSearchRequest moreLoader;

	@Override
	protected final void onListViewCreated(ListView listView) {
		super.onListViewCreated(listView);
		listView.setDivider(getResources().getDrawable(CommonUtils.getColorId(activity, "common_basic_bg")));
		listView.setDividerHeight(CommonUtils.dpToPx(activity, 7.5f));
	}

	@Override
	protected final BaseListAdapter createAdapter() {
		return new SubjectAdapter(activity, this.getItems());
	}

	@Override
	protected final void initViews() {
		// Starts in the error view with empty text until a query arrives.
		showError("");
	}

	@Override
	protected final void onLoadMore() {
		super.onLoadMore();
		// Allows only one load-more request at a time; SearchMoreLoadCallback.onFinish clears
		// moreLoader.
		if(this.moreLoader == null) {
			onRefresh();
		}
	}

	/**
	 * 绑定贴子列表数据
	 */
	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// 显示底部加载框
		setFooterVisible(true);
		// 开起一个网络任务加载更多数据
		this.moreLoader = new ForumSearchRequest(activity, sectionId, query, getPageCount(), new SearchMoreLoadCallback(this));
		this.moreLoader.execute();
	}

	@Override
	public final void onSearch(String query, boolean startSearch) {
		// Repeating the current query does nothing; query must be non-null because equals is
		// called on it.
		if(!query.equals(this.query)) {
			this.query = query;
			// 清空列表
			clearItems();
			detachScrollListener();
			notifyDataSetChanged();
			if(TextUtils.isEmpty(query)) {
				showError("");
			} else {
				showLoading();
				// 恢复组件状态
				this.searchFailed = false;
				// 开始加载
				if(!this.searchFailed) {
					// searchFailed becomes true as soon as a request starts. Neither callback sets
					// it back to false, so only the next onSearch with a different non-empty query
					// resets it.
					this.searchFailed = true;
					this.searchLoader = new ForumSearchRequest(activity, sectionId, this.query, getPageCount(), new SearchLoadCallback(this));
					this.searchLoader.execute();
				}
			}
		}
	}

	public final void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		// Reloads from scratch through loadData only when the fragment is visible, the view is
		// ready, a query is set and searchFailed is false.
		super.onVisibilityChanged(visible);
		// 当页面可见时
		if(visible && viewReady && !searchFailed && !TextUtils.isEmpty(query)) {
			// 重新加载
			clearItems();
			detachScrollListener();
			notifyDataSetChanged();
			showLoading();
			loadData(activity);
		}
	}

	@Override
	protected final void onReleaseFooter() {
		// Pending callbacks still hold this fragment and check isFinishing before they touch the
		// list.
		this.searchLoader = null;
		this.moreLoader = null;
	}
}
