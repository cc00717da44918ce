/*
 * Shows one post and its replies in a list with a footer for paging. The host calls setSubjectId
 * and setCommentData before loadData runs, because loadData binds the post into the header and
 * adds the preloaded first replies. Later pages come from onLoadMore, which starts a
 * SubjectCommentReplyListRequest only while commentLoader is null. CommentLoadCallback appends the
 * results and resets commentLoader. Link clicks from the adapter and from the post header go to
 * the LinkListener given to setCallback, and CommentCallbackForwarder replaces the header's uid
 * with "-1" before passing it on.
 */
package com.garnorio.ccpay.community.detail;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.FloorAdapter;
import com.garnorio.ccpay.forum.request.SubjectCommentReplyListRequest;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.h.span.LinkListener;
import com.garnorio.ccpay.h.span.ResultCallback;
import com.garnorio.ccpay.widget.community.CommunityCommentLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区评论界面
 *
 */
public final class CommunityCommentFragment extends BaseFooterListFragment implements ResultCallback, LinkListener {

	/** 评论内容 **/
	private CommunityCommentLayout commentLayout;

	/** 分割线 **/
	private View floorLine;
	/** 没有回复时显示的控件 **/
	private View noCommentView;
	/**
	 * Thin line footer added in onListViewCreated; updateEmptyState hides it while there are no
	 * replies.
	 */
	private View dividerView;

	/** 对应的帖子ID **/
	private String subjectId;
	/** 帖子信息 **/
	private Comment entityBean;
	/** 评论信息 **/
	private List comments;

	/** 加载器 **/
	SubjectCommentReplyListRequest commentLoader;
	/** 楼回调 **/
	LinkListener callback;

	/**
	 * The first footer is a 0.5 dp line and the second is a blank 50 dp strip. The header holds
	 * the post layout, its separator line and the no-reply view.
	 */
	@Override
	protected final void onListViewCreated(ListView listView) {
		// 底部添加一条分割线和一块50dp的留白
		dividerView = new View(activity);
		dividerView.setBackgroundResource(CommonUtils.getColorId(activity, "common_line"));
		dividerView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 0.5f)));
		listView.addFooterView(dividerView);
		View view = new View(activity);
		view.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 50.0f)));
		listView.addFooterView(view);
		super.onListViewCreated(listView);
		View headView = CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "activity_community_subject_floor_item_1"));
		commentLayout = (CommunityCommentLayout) headView.findViewById(CommonUtils.getResourceId(activity, "layout_comment_item_content_layout", "id"));
		listView.addHeaderView(headView);
		// 分割线
		floorLine = headView.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_floor_item_1_line", "id"));
		// 暂时还没有跟贴
		noCommentView = headView.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_floor_item_no_comment", "id"));
		// List dividers are turned off, so the only spacing comes from the views added above.
		listView.setDividerHeight(0);
	}

	@Override
	protected final BaseListAdapter createAdapter() {
		// The adapter receives this fragment, which implements both ResultCallback and
		// LinkListener.
		return new FloorAdapter(activity, this.getItems(), this);
	}

	@Override
	protected final void loadData(Context context) {
		// Relies on setCommentData having run first, since entityBean and comments are only
		// assigned there.
		super.loadData(context);
		// 设置帖子内容
		commentLayout.setComment(entityBean, new CommentCallbackForwarder(this));
		// 开始绑定第一回复
		this.addItems(comments);
		notifyDataSetChanged();
		updateEmptyState();
	}

	/**
	 * 绑定跟帖
	 */
	@Override
	protected final void onLoadMore() {
		super.onLoadMore();
		// While a request is in flight this does nothing; CommentLoadCallback.onFinish sets
		// commentLoader back to null.
		if(this.commentLoader == null) {
			setFooterVisible(true);
			onRefresh();
		}
	}

	/**
	 * 绑定跟帖列表数据
	 */
	@Override
	protected final void onRefresh() {
		super.onRefresh();
		// The new loader stays in commentLoader until its callback finishes, which blocks
		// overlapping load-more requests.
		this.commentLoader = new SubjectCommentReplyListRequest(activity, subjectId, getPageCount(), new CommentLoadCallback(this));
		this.commentLoader.execute();
	}

	public final void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/** 将帖子数据和第一回复数据进行装配 **/
	public final void setCommentData(Comment entity, List list) {
		this.entityBean = entity;
		// Copies the caller's list so onReleaseFooter can clear this fragment's own copy; list
		// must be non-null for addAll.
		this.comments = new ArrayList();
		this.comments.addAll(list);
	}

	@Override
	public final void onResult(Comment entityBean, final Reply replyBean) {
		// A null reply is ignored. Otherwise the reply is appended and the empty state is
		// recomputed, so the first reply hides the no-reply view.
		if(replyBean != null) {
			addItem(replyBean);
			hideLoading();
			notifyDataSetChanged();
			updateEmptyState();
		}
	}

	@Override
	public final void onLinkClick(String id, String uid, String userName) {
		if(callback != null) {
			callback.onLinkClick(id, uid, userName);
		}
	}

	/** 设置回调 **/
	public final void setCallback(LinkListener callback) {
		this.callback = callback;
	}

	/** 更新状态 **/
	private void updateEmptyState() {
		hideLoading();
		//判断是否有回复
		if(isEmpty()) {
			dividerView.setVisibility(View.GONE);
			floorLine.setVisibility(View.GONE);
			noCommentView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
			floorLine.setVisibility(View.VISIBLE);
			noCommentView.setVisibility(View.GONE);
			// Exactly 10 items attaches the scroll listener for more pages; 9 or 11 leaves the
			// listener as it is.
			if(this.getItemCount() == 10) {
				attachScrollListener();
			}
		}
	}

	@Override
	protected final void onReleaseFooter() {
		// Drops every reference this fragment holds and removes the header layout's child views.
		callback = null;
		if (this.comments != null) {
			this.comments.clear();
			this.comments = null;
		}
		if(commentLayout != null) {
			commentLayout.removeAllViews();
			commentLayout = null;
		}
		if(subjectId != null) subjectId = null;
		if(entityBean != null) entityBean = null;
		commentLoader = null;
	}
}
