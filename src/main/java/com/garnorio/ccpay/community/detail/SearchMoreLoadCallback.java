/*
 * Handles a load-more search request for a CommunitySearchFragment: appends the next page and
 * clears moreLoader when the request ends, so onLoadMore can issue another.
 */
package com.garnorio.ccpay.community.detail;

import java.util.List;

import com.garnorio.ccpay.api.NoOpListener;

/**
 * 加载更多回调
 * 
 */
final class SearchMoreLoadCallback extends NoOpListener {

	/** 所属的搜索界面 **/
	private CommunitySearchFragment owner;

	SearchMoreLoadCallback(CommunitySearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object response) {
		if(!owner.isFinishing()) {
			List list = owner.moreLoader.getSubjects();
			owner.addItems(list);
			owner.notifyDataSetChanged();
			// Any batch size other than 10, for example 3, detaches the scroll listener.
			if(10 != list.size()) {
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
