/*
 * Handles a later page of messages. It appends the loader's messages and turns scroll paging off
 * unless the page holds exactly 10. On finish it hides the footer unless the fragment is
 * finishing, and it clears loader so onLoadMore may request again.
 */
package com.garnorio.ccpay.fragment;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

final class SystemMsgLoadMoreCallback extends NoOpListener {

	private SystemMsgListFragment owner;
	
	SystemMsgLoadMoreCallback(SystemMsgListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object data) {
		if(!owner.isFinishing()) {
			List msgs = owner.loader.getMessages();
			owner.addItems(msgs);
			owner.notifyDataSetChanged();
			if(10 != msgs.size()) {
				owner.detachScrollListener();
			}
		}
	}
	
	@Override
	public final void onFinish() {
		if(!owner.isFinishing()) {
			owner.setFooterVisible(false);
		}
		owner.loader = null;
	}
	
}
