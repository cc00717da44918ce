/*
 * Filter panel for the wallet change log, with one radio group for record type (all, recharge,
 * expense) and one for time range (last day, week, month, three months). The selection lives in
 * typeIndex and timeIndex. The setters seed them before the view loads, loadData checks the
 * matching buttons, onCheckedChanged follows user taps, and the getters hand the result back. A
 * tap on the root view asks panelListener to close the panel.
 */
package com.garnorio.ccpay.changelog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.fragment.base.BaseHandlerFragment;

/**
 * 钱包日志筛选界面
 *
 */
public final class ChangeLogFilterFragment extends BaseHandlerFragment
		implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup logTypeGroup; // 流水类型筛选
	private RadioGroup timeGroup; // 时间筛选

	private View rootView;

	/**
	 * Array positions match the index values: 0 all, 1 recharge, 2 expense; in timeButtons 0 day,
	 * 1 week, 2 month, 3 three months.
	 */
	private RadioButton[] typeButtons = new RadioButton[3];
	private RadioButton[] timeButtons = new RadioButton[4];

	/**
	 * If no setter runs, 0 and 0 select all types and the last day.
	 */
	private int typeIndex = 0;
	private int timeIndex = 0;

	OnPanelToggleListener panelListener;

	@Override
	protected final String getLayoutName() {
		return "activity_wallet_change_log_type";
	}

	@Override
	protected final void bindViews(View rootView) {
		logTypeGroup = (RadioGroup) rootView
				.findViewById(getResId("activity_choice_type_log"));
		timeGroup = (RadioGroup) rootView
				.findViewById(getResId("activity_choice_type_time"));
		// One listener serves both groups; onCheckedChanged tells them apart by button id alone.
		logTypeGroup.setOnCheckedChangeListener(this);
		timeGroup.setOnCheckedChangeListener(this);

		typeButtons[0] = (RadioButton) rootView
				.findViewById(getResId("activity_type_all"));
		typeButtons[1] = (RadioButton) rootView
				.findViewById(getResId("activity_type_recharge_log"));
		typeButtons[2] = (RadioButton) rootView
				.findViewById(getResId("activity_type_expense_log"));

		timeButtons[0] = (RadioButton) rootView
				.findViewById(getResId("activity_last_day"));
		timeButtons[1] = (RadioButton) rootView
				.findViewById(getResId("activity_last_week"));
		timeButtons[2] = (RadioButton) rootView
				.findViewById(getResId("activity_last_month"));
		timeButtons[3] = (RadioButton) rootView
				.findViewById(getResId("activity_last_three_month"));

		this.rootView = rootView;

		// A tap on the panel background closes the panel through PanelToggleListener.
		rootView.setOnClickListener(new PanelToggleListener(this));
	}

	@Override
	protected final void loadData(Context context) {
		// Indices must be in range (type 0 to 2, time 0 to 3) or this throws
		// ArrayIndexOutOfBoundsException; checking a button also fires onCheckedChanged, which
		// writes the same index back.
		typeButtons[typeIndex].setChecked(true);
		timeButtons[timeIndex].setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids are looked up by name on each call; an id that matches none, such as -1 when a group
		// is cleared, leaves both indices unchanged.
		if (checkedId == getResId("activity_type_all")) {
			typeIndex = 0;
		} else if (checkedId == getResId("activity_type_recharge_log")) {
			typeIndex = 1;
		} else if (checkedId == getResId("activity_type_expense_log")) {
			typeIndex = 2;
		} else if (checkedId == getResId("activity_last_day")) {
			timeIndex = 0;
		} else if (checkedId == getResId("activity_last_week")) {
			timeIndex = 1;
		} else if (checkedId == getResId("activity_last_month")) {
			timeIndex = 2;
		} else if (checkedId == getResId("activity_last_three_month")) {
			timeIndex = 3;
		}
	}

	public final void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}

	public final void setTimeIndex(int timeIndex) {
		this.timeIndex = timeIndex;
	}

	public final int getTypeIndex() {
		return typeIndex;
	}

	public final int getTimeIndex() {
		return timeIndex;
	}

	private int getResId(String name) {
		return CommonUtils.getResourceId(activity, name, "id");
	}

	public final void setPanelListener(OnPanelToggleListener panelListener) {
		this.panelListener = panelListener;
	}

	@Override
	protected final void onReleaseResources() {
		// Detaching the listeners stops the views from holding this fragment; the null checks
		// cover a release before bindViews ran.
		if (logTypeGroup != null) {
			logTypeGroup.setOnCheckedChangeListener(null);
			logTypeGroup = null;
		}
		if (timeGroup != null) {
			timeGroup.setOnCheckedChangeListener(null);
			timeGroup = null;
		}
		if (rootView != null) {
			rootView.setOnClickListener(null);
			rootView = null;
		}
		panelListener = null;
	}
}
