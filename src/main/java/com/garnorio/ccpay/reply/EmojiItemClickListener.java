/*
 * Maps a tapped grid cell to the Link at the same index in the owning page's emojis list and
 * passes it to that page's listener, if one is set.
 */
package com.garnorio.ccpay.reply;

import android.view.View;
import android.widget.AdapterView;

import com.garnorio.ccpay.bean.Link;

/**
 * EmojiPageFragment中用到的表情点击监听器
 * 主要是把事件返回给上层
 */
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    private EmojiPageFragment owner;

    EmojiItemClickListener(EmojiPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        Link emoji = (Link) owner.emojis.get(position);
        // 回调给上层
        if (owner.listener != null) {
            owner.listener.onEmojiSelected(emoji);
        }
    }
}
