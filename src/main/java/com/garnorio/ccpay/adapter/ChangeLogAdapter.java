/*
 * Shows wallet change records, one OrderInfo per row: the row layout is inflated on demand, then
 * bindView fills in the item name, amount and time and attaches a listener that opens that
 * record's detail screen.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.fragment.base.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用来显示用户钱包账户变更记录
 * 
 */

public final class ChangeLogAdapter extends BaseListAdapter {

    public ChangeLogAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final View createView(Context context, int position) {
        return CommonUtils.inflateLayout(mContext, CommonUtils.getLayoutId(mContext, "layout_change_log"));
    }

    @Override
    public final void bindView(Context context, int position, View view) {
        OrderInfo changeLog = (OrderInfo) items.get(position);
        TextView typeView = (TextView) view.findViewById(CommonUtils.getResourceId(
                mContext, "layout_change_log_type", "id"));
        TextView numView = (TextView) view.findViewById(CommonUtils.getResourceId(
                mContext, "layout_change_log_num", "id"));
        TextView timeView = (TextView) view.findViewById(CommonUtils.getResourceId(
                mContext, "layout_change_log_time", "id"));
        typeView.setText(changeLog.orderItem);
        // The amount gets a 元 suffix, so a value of 12.5 is shown as "12.5元".
        numView.setText(changeLog.orderMoney + "元");
        // A fresh listener is made on each bind, so a recycled row opens the record it now shows.
        view.setOnClickListener(new ChangeLogClickListener(context, changeLog));
        // The time is read as milliseconds since the epoch and shown down to the minute.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(changeLog.time))); // 交易记录时间
    }

}
