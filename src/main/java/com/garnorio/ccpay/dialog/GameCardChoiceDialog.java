/*
 * Lists game-card choices in two modes. With level -1 it shows the groups through
 * GameCardListAdapter; otherwise it shows the amounts of the group at that index through
 * GameCardAdapter. Taps go to GameCardItemClickListener, which reports to the GameCardSelection
 * set with setListener. Items, level and title are read in initView, so they must be set before
 * the first show.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.GameCardAdapter;
import com.garnorio.ccpay.adapter.GameCardListAdapter;
import com.garnorio.ccpay.bean.AmountGroup;

import java.util.List;

/**
 * 选择游戏卡有多个类型的弹框<br>
 * 该弹框需要提供可以选择的Item的数据，设置标题，提供选择的回调<br>
 */
public final class GameCardChoiceDialog extends BaseDialog {
	private GameCardAdapter cardAdapter;
	private GameCardListAdapter listAdapter;
	GameCardSelection listener;
	private int selectedIndex;
	private ListView listView;
	private String title;
	private List items;

	public GameCardChoiceDialog(Context context){
		super(context);
	}
	
	public final void setListener(GameCardSelection listener) {
		this.listener = listener;
	}
	
	/**
	 * 
	 * @param items
	 * @param level 当level==-1时，表明这是第一次选择，否则为第二次选择
	 */
	public final void setItems(List items, int level) {
		this.items = items;
		// The level doubles as the index into items whose amounts are listed, so it must be -1 or
		// a valid index of an AmountGroup.
		this.selectedIndex = level;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_game_card_choise";
	}

	@Override
	protected final void initView(View convertView) {
		TextView tv_title = (TextView) convertView.findViewById(findIdByName("dlg_title"));
		// An empty or null title keeps the layout's own text.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(this.title);
		}
		
		listView = (ListView) convertView.findViewById(findIdByName("dlg_type_choise_lv"));
		
		if (selectedIndex==-1) {
			listAdapter = new GameCardListAdapter(mContext, items);
			listView.setAdapter(listAdapter);
		}else {
			cardAdapter = new GameCardAdapter(mContext, ((AmountGroup)items.get(selectedIndex)).numbers);
			listView.setAdapter(cardAdapter);
		}
		
		listView.setOnItemClickListener(new GameCardItemClickListener(this));
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		// Clearing the listener turns later taps into no-ops; items is kept.
		listener = null;
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
			listView = null;
		}
		this.cardAdapter = null;
		this.listAdapter = null;
		this.title = null;
	}

}
