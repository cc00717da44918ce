/*
 * Lets the user pick a coupon for an order and hands the choice back to the caller. initData reads
 * the current coupon code, tn and order price from the launching intent. loadData then starts an
 * AvailableCouponRequest for tn, and initCouponList shows the coupons list with the incoming code
 * preselected. The confirm button returns couponCode and price with RESULT_OK.
 */
package com.garnorio.ccpay.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.AvailableCouponAdapter;
import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.net.request.AvailableCouponRequest;

import java.util.List;

public class GameAvaliableCouponActivity extends BaseLoadingFragmentActivity
{
	ListView listView;
	AvailableCouponRequest couponLoader;
	AvailableCouponAdapter adapter;

	@Override
	protected final String getLayoutName() {
		return "activity_avaliable_coupon";
	}

	@Override
	protected final void initLoadingViews() {
		listView = (ListView)findViewById(getViewId("layout_listview"));
		useSureButton = (TextView)findViewById(getViewId("activity_avaliable_coupon_use_sure"));
		useSureButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitle("选择可用代金卷");
		// Each extra is null when the caller did not set it; tn is what the coupon request is
		// keyed on.
		couponCode = getIntent().getStringExtra("coupon_code");
		tn = getIntent().getStringExtra("tn");
		orderPrice = getIntent().getStringExtra("order_price");
	}

	@Override
	protected final void loadData(Context context)
	{
		super.loadData(context);
		// The request reports back through a CouponLoadListener that holds this activity, so
		// results reach it without a separate lookup.
		couponLoader = new AvailableCouponRequest(mContext, tn, new CouponLoadListener(this));
		couponLoader.execute();
	}

	@Override
	public final String getContentLayoutName() {
		return "activity_avaliable_coupon";
	}
	
	String couponCode;
	String orderPrice;
	private TextView useSureButton;
	double price;
	private String tn;
	List coupons;

	/**
	 * 加载失败时显示提示
	 */
	void onLoadFail(String msg) {
		if(loadingLayout != null){
			loadingLayout.showLoadFail(msg);
		}
	}

	/**
	 * Only drops the reference to the finished request.
	 */
	void clearCouponLoader() {
		couponLoader = null;
	}

	/**
	 * 用加载到的代金卷填充列表
	 */
	void initCouponList() {
		// coupons is not assigned in this class; the adapter is built from whatever list the field
		// holds when this runs.
		adapter = new AvailableCouponAdapter(this, coupons);
		adapter.setSelectedId(couponCode);
		// A transparent divider 7.5dp high spaces the coupon cards apart without drawing a line
		// between them.
		listView.setDivider(getResources().getDrawable(getDrawableId("common_transparent")));
		listView.setDividerHeight(CommonUtils.dpToPx(mContext, 7.5F));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CouponItemClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The launching intent is reused as the result, so its other extras go back to the caller
		// along with the overwritten coupon_code and a double order_price.
		Intent intent = getIntent();
		intent.putExtra("coupon_code", couponCode);
		intent.putExtra("order_price", price);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected final void releaseResources() {
		// Listeners are cleared before references are dropped, so the views stop pointing back at
		// this activity.
		if(listView != null){
			listView.setOnItemClickListener(null);
			listView = null;
		}
		couponLoader = null;
		if(adapter != null){
			adapter.recycle();
			adapter = null;
		}
		if(coupons != null){
			coupons.clear();
			coupons = null;
		}
		if(useSureButton != null){
			useSureButton.setOnClickListener(null);
			useSureButton = null;
		}
	}

}
