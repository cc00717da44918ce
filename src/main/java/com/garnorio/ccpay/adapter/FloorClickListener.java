/*
 * Turns a tap on a floor's text into a LinkListener call with that floor's comment id, author id
 * and author name.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

import com.garnorio.ccpay.bean.Reply;

final class FloorClickListener implements View.OnClickListener {
    private FloorAdapter adapter;
    private final Reply floor;

    FloorClickListener(FloorAdapter floorAdapter, Reply floorBean) {
        this.adapter = floorAdapter;
        this.floor = floorBean;
    }

    @Override
    public final void onClick(View v) {
        // A non-null tag swallows exactly one click and is then cleared, so the next tap goes
        // through.
        Object tag = v.getTag();
        if (tag != null) {
            // 有标记时只清除标记，不触发点击
            v.setTag(null);
        } else if (adapter.listener != null) {
            adapter.listener.onLinkClick(floor.commentId, floor.createUserId,
                    floor.createUserName);
        }
    }
}
