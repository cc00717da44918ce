/*
 * Renders the user's coupons: each row shows the coupon's balance text, expiry date, package title
 * and minimum spend, and the coupon's status picks the badge, the title colour and the background.
 * Views are looked up by id on every bind; nothing is cached in the row.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class CouponAdapter extends BaseListAdapter {

    public CouponAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final View createView(Context context, int position) {
        // Unlike the other lookups, the layout id uses the context argument. getView passes
        // mContext, so the two match.
        return CommonUtils.inflateLayout(mContext, CommonUtils.getLayoutId(context, "activity_user_coupon_item"));
    }

    @Override
    public final void bindView(Context context, int position, View view) {
        Coupon coupon = (Coupon) items.get(position);
        TextView name = (TextView) view.findViewById(CommonUtils.getResourceId(context, "activity_user_coupon_item_name", "id"));
        TextView time = (TextView) view.findViewById(CommonUtils.getResourceId(context, "activity_user_coupon_item_time", "id"));
        TextView gameName = (TextView) view.findViewById(CommonUtils.getResourceId(context, "activity_user_coupon_item_game_name", "id"));
        TextView notice = (TextView) view.findViewById(CommonUtils.getResourceId(context, "activity_user_coupon_item_use_notice", "id"));
        ImageView status = (ImageView) view.findViewById(CommonUtils.getResourceId(context, "activity_user_coupon_item_status", "id"));
        LinearLayout backLayout = (LinearLayout) view.findViewById(CommonUtils.getResourceId(context, "layout_back", "id"));
        name.setText(coupon.balanceText);
        // coupon.time is read as epoch milliseconds and shown as a day only, after the 有效期至
        // prefix.
        time.setText(String.format("有效期至：%s", new SimpleDateFormat("yyyy-MM-dd").format(new Date(coupon.time))));
        gameName.setText(coupon.packageTitle);
        // An empty or null limit shows 0.0 instead of a blank amount.
        if (TextUtils.isEmpty(coupon.limitValue)) {
            notice.setText("最低消费金额：\t0.0");
        } else {
            notice.setText("最低消费金额：\t" + coupon.limitValue);
        }
        // Status 0 clears the badge image, because resource 0 means no image. Statuses 1 and 2 set
        // their own badge drawables, title colours and backgrounds. Any other value matches no
        // case, so a recycled row keeps the badge, colours and background it last showed.
        switch (coupon.status) {
            case 0:
                status.setImageResource(0);
                // getColor needs the colour value, while setBackgroundResource below takes the
                // resource id itself.
                gameName.setTextColor(mContext.getResources().getColor(CommonUtils.getColorId(mContext, "common_basic_red")));
                backLayout.setBackgroundResource(CommonUtils.getColorId(mContext, "common_yellow"));
                break;
            case 1:
                status.setImageResource(CommonUtils.getDrawableId(mContext, "lion_user_coupon_soon_out_data"));
                gameName.setTextColor(mContext.getResources().getColor(CommonUtils.getColorId(mContext, "common_basic_red")));
                backLayout.setBackgroundResource(CommonUtils.getColorId(mContext, "common_basic_red"));
                break;
            case 2:
                status.setImageResource(CommonUtils.getDrawableId(mContext, "lion_user_coupon_be_out_data"));
                gameName.setTextColor(mContext.getResources().getColor(CommonUtils.getColorId(mContext, "common_black")));
                backLayout.setBackgroundResource(CommonUtils.getColorId(mContext, "common_gray_deep"));
                break;
        }
    }

}
