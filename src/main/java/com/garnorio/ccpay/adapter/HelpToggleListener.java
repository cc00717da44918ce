/*
 * Expands or collapses one FAQ row on tap, based on the current visibility of its content view.
 * The divider and the content hide or show together, and the arrow image switches between
 * lion_arrow_bottom_gray and lion_arrow_top_gray.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

/**
 * 切换显示/隐藏 FAQ点击事件监听器
 *
 */
final class HelpToggleListener implements View.OnClickListener {
	private HelpAdapter adapter;
    private final HelpHolder holder;

    HelpToggleListener(HelpAdapter adapter, HelpHolder holder) {
    	this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
    	if(holder.contentView.getVisibility() == View.VISIBLE) {
    		holder.lineView.setVisibility(View.GONE);
    		holder.contentView.setVisibility(View.GONE);
    		holder.arrowView.setImageResource(CommonUtils.getDrawableId(adapter.mContext, "lion_arrow_bottom_gray"));
    	} else {
    		holder.lineView.setVisibility(View.VISIBLE);
    		holder.contentView.setVisibility(View.VISIBLE);
    		holder.arrowView.setImageResource(CommonUtils.getDrawableId(adapter.mContext, "lion_arrow_top_gray"));
    	}
    }
}
