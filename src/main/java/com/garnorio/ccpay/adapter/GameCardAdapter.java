/*
 * Lists NumberItem entries as rows that show only the item's name. The constructor resolves the
 * row layout and the title id once. bindView caches the title view in a GameCardViewHolder kept as
 * the row's tag.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.bean.NumberItem;

import java.util.List;

public final class GameCardAdapter extends BaseListAdapter {

	private int layoutId;
	private int typeViewId;

	public GameCardAdapter(Context context, List items) {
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
		GameCardViewHolder holder;
		// A row with no tag gets a new holder and a single title lookup, and later binds of that
		// row reuse the tag.
		if (view.getTag()==null) {
			holder = new GameCardViewHolder();
			view.setTag(holder);
			holder.titleView = (TextView) view.findViewById(typeViewId);
		} else {
			holder = (GameCardViewHolder) view.getTag();
		}

		holder.titleView.setText(((NumberItem)items.get(position)).name);
	}

}
