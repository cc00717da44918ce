/*
 * Shows a list of CouponDetail items as selectable coupon rows. The constructor resolves the
 * layout and view ids by resource name once. createView inflates a row, and bindView fills it from
 * the coupon at that position, caching the row's child views in a CouponViewHolder kept as the
 * row's tag. setSelectedId decides which coupon shows as selected, and the background color
 * depends on whether an expiry date is present.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.bean.CouponDetail;

import java.util.List;

public final class AvailableCouponAdapter extends BaseListAdapter {

	private int layoutId;
	private int nameViewId;
	private int timeViewId;
	private int gameNameViewId;
	private int noticeViewId;
	private int iconViewId;
	private int backLayoutId;

	/**
	 * bindView compares this with each coupon's couponCode. The empty default selects no row
	 * unless a coupon code is itself empty. It must not be null, because bindView calls equals on
	 * it.
	 */
	private String selectedId = "";

	public AvailableCouponAdapter(Context context, List items) {
		super(context, items);

		// Names are resolved to ids once here, so each bind reuses the ids instead of resolving
		// names for every row.
		layoutId = CommonUtils.getLayoutId(mContext, "activity_avaliable_coupon_item");
		nameViewId = CommonUtils.getResourceId(mContext, "activity_user_coupon_item_name", "id");
		timeViewId = CommonUtils.getResourceId(mContext, "activity_user_coupon_item_time", "id");
		gameNameViewId = CommonUtils.getResourceId(mContext, "activity_user_coupon_item_game_name", "id");
		noticeViewId = CommonUtils.getResourceId(mContext, "activity_user_coupon_item_use_notice", "id");
		iconViewId = CommonUtils.getResourceId(mContext, "activity_user_coupon_item_iv", "id");
		backLayoutId = CommonUtils.getResourceId(mContext, "layout_back", "id");
	}

	@Override
	public View createView(Context context, int position) {
		return CommonUtils.inflateLayout(mContext, layoutId);
	}

	/**
	 * Only bindView reads this value, so rows already on screen keep their old selection state
	 * until they are bound again.
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public void bindView(Context context, int position, View view) {
		CouponDetail coupon = (CouponDetail) items.get(position);
		CouponViewHolder holder;
		// A row with no tag is being bound for the first time. Its children are found once and
		// stored in the tag, so later binds of the same row skip the lookups.
		if (view.getTag() == null) {
			holder = new CouponViewHolder();
			view.setTag(holder);
			holder.nameView = (TextView) view.findViewById(nameViewId);
			holder.timeView = (TextView) view.findViewById(timeViewId);
			holder.gameNameView = (TextView) view.findViewById(gameNameViewId);
			holder.noticeView = (TextView) view.findViewById(noticeViewId);
			holder.iconView = (ImageView) view.findViewById(iconViewId);
			holder.backLayout = (LinearLayout) view.findViewById(backLayoutId);
		} else {
			holder = (CouponViewHolder) view.getTag();
		}

		// For example, a balance of 10 gives the text "10元代金券".
		holder.nameView.setText(String.valueOf(coupon.balance) + "元代金券");

		holder.timeView.setText(String.format("有效期至：%s", coupon.expiryDatetime));
		holder.gameNameView.setText(coupon.packageTitle);
		// An empty or null limit is shown as a minimum spend of 0.0.
		if (TextUtils.isEmpty(coupon.limitValues)) {
			holder.noticeView.setText("最低消费金额:\t0.0");
		} else {
			holder.noticeView.setText("最低消费金额:\t" + coupon.limitValues);
		}

		// 如果相等，那么这个选项就处于被选中状态
		holder.iconView.setSelected((selectedId.equals(coupon.couponCode)));

		// An empty value and the literal text "null" both count as no expiry date and give the
		// yellow background. Any other value gives red.
		if(TextUtils.isEmpty(coupon.expiryDatetime) || coupon.expiryDatetime.equals("null")){
			holder.backLayout.setBackgroundResource(CommonUtils.getColorId(mContext, "common_yellow"));
		} else {
			holder.backLayout.setBackgroundResource(CommonUtils.getColorId(mContext, "common_basic_red"));
		}
	}
}
