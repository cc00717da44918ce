package com.garnorio.ccpay.community.detail;

import com.garnorio.ccpay.h.span.LinkListener;

/**
 * 信息回调中转数据
 * 
 */
final class CommentCallbackForwarder implements LinkListener {

	/** 所属的评论界面 **/
	private CommunityCommentFragment owner;

	/**
	 * Holds the fragment and reads owner.callback each time, so a callback set later is still
	 * used.
	 */
	CommentCallbackForwarder(CommunityCommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onLinkClick(String id, String uid, String userName) {
		// The uid is always replaced with "-1" before forwarding. Only the id and user name
		// pass through unchanged.
		if(owner.callback != null) {
			owner.callback.onLinkClick(id, "-1", userName);
		}
	}
}
