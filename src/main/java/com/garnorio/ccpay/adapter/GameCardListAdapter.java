/*
 * Lists AmountGroup entries by name, using the same row layout and title id as GameCardAdapter;
 * only the item type differs. On the first bind, the title view is cached in a
 * GameCardListViewHolder stored as the row's tag.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.bean.AmountGroup;

import java.util.List;

public final class GameCardListAdapter extends BaseListAdapter {

	private int layoutId, typeViewId;

	public GameCardListAdapter(Context context, List items) {
		super(context, items);

		layoutId = CommonUtils.getLayoutId(mContext, "layout_game_card_list_item");
		typeViewId = CommonUtils.getResourceId(mContext, "layout_game_card_type", "id");

	}

	@Override
	public View createView(Context context, int position) {
		return CommonUtils.inflateLayout(context, layoutId);
	}

	@Override
	public void bindView(Context context, int position, View view) {
		GameCardListViewHolder holder;
		if (view.getTag()==null) {
			holder = new GameCardListViewHolder();
			view.setTag(holder);
			holder.titleView = (TextView) view.findViewById(typeViewId);
		} else {
			holder = (GameCardListViewHolder) view.getTag();
		}

		// Every item must be an AmountGroup, or this cast throws a ClassCastException.
		holder.titleView.setText(((AmountGroup)items.get(position)).name);
	}
}
