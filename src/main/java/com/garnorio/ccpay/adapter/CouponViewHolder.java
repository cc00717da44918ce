package com.garnorio.ccpay.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the child views of one coupon row. AvailableCouponAdapter stores it as the row's tag so
 * the views are looked up only once.
 */
final class CouponViewHolder {

	TextView nameView;
	TextView timeView;
	TextView gameNameView;
	TextView noticeView;
	ImageView iconView;
	LinearLayout backLayout;

}
