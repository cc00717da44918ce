/*
 * Shows the wallet bill log filtered by order type and time range. The filter fragment owns the
 * chosen indices, and this screen maps them through the parallel arrays to API values and labels.
 * initData applies the current indices before attaching either fragment, and the range text
 * toggles the filter panel. This activity is registered as the filter fragment's panel listener,
 * and hiding the panel through setPanelVisible reads the indices again and refreshes the log.
 */
package com.garnorio.ccpay.app.user;

import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.changelog.ChangeLogFilterFragment;
import com.garnorio.ccpay.changelog.ConsumeDetailFragment;
import com.garnorio.ccpay.changelog.OnPanelToggleListener;

/**
 * 账单明细
 * <p>
 * The wallet's bill log (ConsumeDetailFragment) under a filter panel (ChangeLogFilterFragment);
 * closing the panel reloads the log with the chosen type and time. The filter's indices map to
 * the order list's order_type and time_type.
 */
public class MyWalletChangeLogActivity extends BaseTitleFragmentActivity implements OnPanelToggleListener {

	/** 账单列表的接口 */
	private static final String API_NAME = "v3.userWallet.orderList";
	/** 类型筛选：全部、充值、消费 */
	private static final String[] ORDER_TYPES = {"all", "recharge", "expense"};
	/**
	 * Each name array runs parallel to the value array above it, so index 1 means "recharge" with
	 * the label 充值; the two must keep the same length and order.
	 */
	private static final String[] TYPE_NAMES = {"全部", "充值", "消费"};
	/** 时间筛选：近一天、近一周、近一月、近三月 */
	private static final String[] TIME_TYPES = {"day", "week", "month", "three_month"};
	private static final String[] TIME_NAMES = {"近一天", "近一周", "近一月", "近三月"};

	private TextView rangeText;
	private View filterPanel;
	ConsumeDetailFragment logFragment;
	ChangeLogFilterFragment filterFragment;

	@Override
	protected final String getLayoutName() {
		return "activity_user_wallet_change_log";
	}

	@Override
	protected final void findViews() {
		rangeText = (TextView) findViewById(getViewId("ac_bill_range_time_tv"));
		filterPanel = findViewById(getViewId("activity_wallet_change_log_type"));
		rangeText.setOnClickListener(this);
	}

	@Override
	protected final void initFragments() {
		logFragment = new ConsumeDetailFragment();
		filterFragment = new ChangeLogFilterFragment();
		filterFragment.setPanelListener(this);
		fragmentManager.beginTransaction().add(getViewId("layout_framelayout"), logFragment)
				.add(getViewId("activity_wallet_change_log_type"), filterFragment).commit();
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitle("账单明细");
		int type = filterFragment.getTypeIndex();
		int time = filterFragment.getTimeIndex();
		// Example: type 1 and time 2 give the label 充值 · 近一月（筛选） and the filter "recharge",
		// "month".
		showRange(type, time);
		logFragment.setFilter(API_NAME, ORDER_TYPES[type], TIME_TYPES[time]);
		logFragment.attachContext(mContext);
		filterFragment.attachContext(mContext);
	}

	private void showRange(int type, int time) {
		rangeText.setText(TYPE_NAMES[type] + " · " + TIME_NAMES[time] + "（筛选）");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == rangeText) {
			setPanelVisible(filterPanel.getVisibility() != View.VISIBLE);
		}
	}

	@Override
	public final void setPanelVisible(boolean show) {
		filterPanel.setVisibility(show ? View.VISIBLE : View.GONE);
		// Only closing triggers a refresh; opening the panel just shows it, so filter changes take
		// effect when it closes.
		if (!show) {
			int type = filterFragment.getTypeIndex();
			int time = filterFragment.getTimeIndex();
			showRange(type, time);
			logFragment.refresh(ORDER_TYPES[type], TIME_TYPES[time]);
		}
	}

	@Override
	protected final void releaseViews() {
		if (rangeText != null) {
			rangeText.setOnClickListener(null);
			rangeText = null;
		}
		// The filter fragment's listener is dropped so that it no longer calls back into this
		// activity.
		if (filterFragment != null) {
			filterFragment.setPanelListener(null);
			filterFragment = null;
		}
		filterPanel = null;
		logFragment = null;
	}
}
