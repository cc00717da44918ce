/*
 * Lists comments, optionally topped by a sort header: when a CommentActionListener is given,
 * position 0 gets the title layout with a sort toggle, and every row binds its Comment into a
 * CommunityCommentLayout. The sort toggle, the comment click and the reply-link callbacks all hold
 * this adapter and read its listener, sortByTime and mContext fields.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.widget.community.CommunityCommentLayout;

import java.util.List;

public final class CommentAdapter extends BaseListAdapter {

	/** 带排序选项的ITEM */
	public static final int ITEM_TYPE_HEADER = 0x01;

	CommentActionListener listener; // 排序方式变更监听器
	/**
	 * CommentSortClickListener writes this on each tap, and bindView reads it to label the header.
	 * recycle sets it back to false.
	 */
	boolean sortByTime; // 评论排序. 不显示排序选项时无效

	private int titleLayoutId;
	private int commentLayoutId;
	private int orderViewId;
	private int contentLayoutId;

	public CommentAdapter(Context context, List list,
			CommentActionListener listener) {
		super(context, list);
		this.listener = listener;
		this.sortByTime = false;

		// Resource ids are resolved once here so that bindView does not repeat the lookups for
		// every row.
		this.titleLayoutId = CommonUtils.getLayoutId(mContext,
				"activity_community_subject_detail_content_title");
		this.commentLayoutId = CommonUtils.getLayoutId(mContext,
				"layout_comment_item_content");
		this.orderViewId = CommonUtils.getResourceId(mContext,
				"activity_community_subject_detail_header_order", "id");
		this.contentLayoutId = CommonUtils.getResourceId(mContext,
				"layout_comment_item_content_layout", "id");
	}

	@Override
	public final View createView(Context context, int position) {
		View view;
		switch (getItemViewType(position)) {
		case ITEM_TYPE_HEADER:
			view = CommonUtils.inflateLayout(context, titleLayoutId);
			break;
		default:
			view = CommonUtils.inflateLayout(context, commentLayoutId);
			break;
		}
		return view;
	}

	@Override
	public final void bindView(Context context, int position, View view) {
		switch (getItemViewType(position)) {
		case ITEM_TYPE_HEADER:
			TextView orderView = (TextView) view.findViewById(orderViewId);
			// 设置支持点击切换排序方式
			orderView.setOnClickListener(new CommentSortClickListener(this,
					orderView));
			orderView.setText(sortByTime ? "按时间排序" : "按楼层排序");
			orderView.setSelected(sortByTime);
			break;
		default:
			break;
		}

		// Header rows fall through to here as well. The item at position 0 must therefore be a
		// Comment, and the title layout must contain the comment content view.
		Comment commentBean = (Comment) items.get(position);
		CommunityCommentLayout commentLayout = (CommunityCommentLayout) view.findViewById(contentLayoutId);
		commentLayout.setComment(commentBean, new CommentReplyCallback(this, commentBean));
		view.setOnClickListener(new CommentClickListener(this,commentBean));
	}

	@Override
	public final int getItemViewType(int position) {
		if (listener != null) {
			if (position == 0) {
				return ITEM_TYPE_HEADER;
			}
			return super.getItemViewType(position);
		}
		return super.getItemViewType(position);
	}

	@Override
	public final int getViewTypeCount() {
		if (listener != null) {
			// BaseAdapter's default is one view type, so this gives two: the header and the
			// comment row.
			return super.getViewTypeCount() + 1;
		}
		return super.getViewTypeCount();
	}

	/**
	 * 释放对此的数据引用
	 */
	@Override
	public final void recycle() {
		super.recycle();
		listener = null;
		sortByTime = false;
	}
}
