/*
 * On each header tap, flips the adapter's sort flag, relabels the header and reports the new order
 * string to the adapter's listener, if there is one.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 为按楼层/按时间列表设置显示选项监听器. 
 * 
 */
final class CommentSortClickListener implements View.OnClickListener {
    private final TextView orderView;
	private CommentAdapter adapter;

    /**
     * @param orderView 显示当前排列方式的文本框
     */
    CommentSortClickListener(CommentAdapter adapter, TextView orderView){
    	this.adapter = adapter;
        this.orderView = orderView;
    }

    @Override
    public final void onClick(View v) {
        adapter.sortByTime = !adapter.sortByTime;
        // 排序参数为空表示按楼层排序
        String sortOrder = (adapter.sortByTime ? "floor_desc" : "");
        String text = (adapter.sortByTime ? "按时间排序" : "按楼层排序");
        orderView.setText(text);

        if (adapter.listener != null) {
        	adapter.listener.changeSortOrder(sortOrder);
        }
    }
}
