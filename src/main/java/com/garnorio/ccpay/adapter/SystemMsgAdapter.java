/*
 * Lists system messages with their title, summary and creation time. The three text views are
 * cached in a SystemMsgHolder stored as the row's tag, and each row gets a listener that opens the
 * message it currently shows.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.bean.NewsItem;

import java.util.List;

/**
 * 系统消息列表适配器
 *
 */
public final class SystemMsgAdapter extends BaseListAdapter {

	private int itemLayoutId;
	private int titleId;
	private int descId;
	private int timeId;
	
	public SystemMsgAdapter(Context context, List list) {
		super(context, list);
		this.itemLayoutId = CommonUtils.getLayoutId(mContext, "fragment_system_msg_item");
		this.titleId = CommonUtils.getResourceId(mContext, "fragment_system_msg_item_title", "id");
		this.descId = CommonUtils.getResourceId(mContext, "fragment_system_msg_item_desc", "id");
		this.timeId = CommonUtils.getResourceId(mContext, "fragment_system_msg_item_time", "id");
	}

	@Override
	public final View createView(Context context, int position) {
		return CommonUtils.inflateLayout(context, itemLayoutId);
	}

	@Override
	public final void bindView(Context context, int position, View view) {
		NewsItem systemMsg = (NewsItem) items.get(position);
		
		SystemMsgHolder holder;
		// Only a freshly inflated row has no tag. Recycled rows reuse the holder and skip the
		// findViewById calls.
		if (view.getTag() == null) {
			holder = new SystemMsgHolder();
			view.setTag(holder);
			
			holder.titleView = (TextView)view.findViewById(titleId);
			holder.descView = (TextView)view.findViewById(descId);
			holder.timeView = (TextView)view.findViewById(timeId);
		} else {
			holder = (SystemMsgHolder) view.getTag();
		}

		holder.titleView.setText(systemMsg.title);
		holder.descView.setText(systemMsg.summary);
		// createDatetime is shown as given, with no formatting here.
		holder.timeView.setText(systemMsg.createDatetime);
		
		// The listener is replaced on every bind, so a recycled row opens its current message.
		view.setOnClickListener(new SystemMsgClickListener(this, systemMsg));
	}

}
