/*
 * Builds the detail screen from the OrderInfo in the "data" extra. The order amount goes into the
 * top text. addItem then appends one inflated title/value row per field in a fixed order, and the
 * coupon row is left out when couponMoney is NaN.
 */
package com.garnorio.ccpay.app.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.fragment.base.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 交易记录详情
 * <p>
 * Shows the bill log row that ChangeLogClickListener passes as "data" (an OrderInfo): its amount
 * on top and one title/value row per detail.
 */
public class MyWalletChangeLogDetailActivity extends BaseTitleFragmentActivity {

	private TextView valueText;
	private ViewGroup contentLayout;

	@Override
	protected final String getLayoutName() {
		return "activity_change_log_detail";
	}

	@Override
	protected final void findViews() {
		valueText = (TextView) findViewById(getViewId("activity_change_log_detail_value"));
		contentLayout = (ViewGroup) findViewById(getViewId("activity_change_log_detail_content"));
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitle("交易详情");
		OrderInfo order = getIntent().getParcelableExtra("data");
		valueText.setText(order.orderMoney + "元");
		addItem("商品名称", order.orderItem);
		addItem("订单金额", order.orderMoney + "元");
		// A NaN couponMoney leaves out the coupon row; any other value, zero included, is shown.
		if (!Double.isNaN(order.couponMoney)) {
			addItem("代金券抵扣", order.couponMoney + "元");
		}
		addItem("实付金额", order.realMoney + "元");
		addItem("支付方式", order.payWay);
		// Date takes milliseconds since the epoch, and the pattern prints them in the default time
		// zone.
		addItem("交易时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.time)));
		addItem("交易单号", order.transactionNo);
		addItem("来源应用", order.fromApp);
	}

	private void addItem(String title, String value) {
		// Inflating with contentLayout as the parent but attachToRoot false gives the row that
		// parent's layout params; addView then attaches it exactly once.
		View item = getLayoutInflater().inflate(getLayoutId("activity_change_log_detail_item"), contentLayout, false);
		((TextView) item.findViewById(getViewId("activity_change_log_detail_item_title"))).setText(title);
		((TextView) item.findViewById(getViewId("activity_change_log_detail_item_value"))).setText(value);
		contentLayout.addView(item);
	}

	@Override
	protected final void releaseViews() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		valueText = null;
	}
}
