/*
 * Handles the first-page search request of a CommunitySearchFragment. It appends the results, then
 * shows either the list, the error view or the empty view.
 */
package com.garnorio.ccpay.community.detail;

import java.util.List;

import com.garnorio.ccpay.api.NoOpListener;

/**
 * 加载回调
 * 
 */
final class SearchLoadCallback extends NoOpListener {

	/** 所属的搜索界面 **/
	private CommunitySearchFragment owner;

	SearchLoadCallback(CommunitySearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object response) {
		if (!owner.isFinishing()) {
			List list = owner.searchLoader.getSubjects();
			owner.addItems(list);
			owner.notifyDataSetChanged();
			// Exactly 10 results attaches the scroll listener for more pages. With 4 results it
			// stays detached, as onSearch left it.
			if (10 == list.size()) {
				owner.attachScrollListener();
			}
			if(owner.isEmpty()) {
				owner.showError("");
			} else {
				owner.hideLoading();
			}
		}
	}

	@Override
	public final void onError(int errorCode, String reason) {
		if (!owner.isFinishing()) {
			owner.showEmpty();
			// Marking the search as failed stops onVisibilityChanged from reloading.
			owner.searchFailed = true;
		}
	}

	@Override
	public final void onFinish() {
		owner.searchLoader = null;
	}
}
