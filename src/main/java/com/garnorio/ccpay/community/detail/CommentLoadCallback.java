/*
 * Handles one reply-page request for a CommunityCommentFragment: appends the fetched replies to
 * its list, then clears the fragment's commentLoader so its onLoadMore can start another request.
 */
package com.garnorio.ccpay.community.detail;

import java.util.List;

import com.garnorio.ccpay.api.NoOpListener;

/**
 * 评论回调
 * 
 */
final class CommentLoadCallback extends NoOpListener {

	/** 所属的评论界面 **/
	private CommunityCommentFragment owner;

	CommentLoadCallback(CommunityCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object response) {
		if(!owner.isFinishing()) {
			List list = owner.commentLoader.getReplies();
			owner.addItems(list);
			owner.notifyDataSetChanged();
			// Any batch size other than 10, for example 7 replies, detaches the scroll listener.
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
		owner.commentLoader = null;
	}
}
