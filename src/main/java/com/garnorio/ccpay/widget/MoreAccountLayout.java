package com.garnorio.ccpay.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.LoginSession;
import com.garnorio.ccpay.storage.AccountStore;

import java.util.List;

/**
 * The drop-down list of the accounts saved in AccountStore, one row each; a click on a row hands
 * that account to the item select action.
 */
public class MoreAccountLayout extends LinearLayout implements View.OnClickListener {
	private List accounts;
	private AccountItemSelectAction selectAction;

	public MoreAccountLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The saved accounts are read once, here; rows are rebuilt only from this list.
		accounts = AccountStore.loadAccounts(context);
		showAccounts();
	}

	public final boolean hasAccounts() {
		return !accounts.isEmpty();
	}

	/**
	 * Puts the saved account of that name at the top of the list.
	 */
	public final void setCurrentAccount(String account) {
		for (int i = 0; i < accounts.size(); i++) {
			LoginSession session = (LoginSession) accounts.get(i);
			// Only the first match moves; no match keeps the order, and the rows are still
			// rebuilt.
			if (session.getUserName().equals(account)) {
				accounts.remove(i);
				accounts.add(0, session);
				break;
			}
		}
		showAccounts();
	}

	public final void setOnItemSelectAction(AccountItemSelectAction action) {
		selectAction = action;
	}

	private void showAccounts() {
		// Old rows are removed so a rebuild never duplicates them.
		removeAllViews();
		int padding = CommonUtils.dpToPx(getContext(), 10);
		for (int i = 0; i < accounts.size(); i++) {
			TextView row = new TextView(getContext());
			row.setText(((LoginSession) accounts.get(i)).getUserName());
			row.setTextColor(Color.DKGRAY);
			row.setPadding(padding, padding, padding, padding);
			// The tag carries the session, so a click hands it over without an index.
			row.setTag(accounts.get(i));
			row.setOnClickListener(this);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public final void onClick(View v) {
		if (selectAction != null) {
			// Until an action is set, clicks on rows are ignored.
			selectAction.onItemSelect((LoginSession) v.getTag());
		}
	}
}
