/*
 * Fills emoji cells from Link items, taking each cell's image from EmojiManager and looking it up
 * by the link's url. The constructor resolves the cell layout once, and each cell is inflated from
 * that layout.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.ccpay.bean.Link;
import com.garnorio.ccpay.widget.reply.emoji.EmojiManager;

import java.util.List;

public final class EmojiAdapter extends BaseListAdapter {

    private int layoutId;

    public EmojiAdapter(Context context, List items) {
        super(context, items);

        layoutId = CommonUtils.getLayoutId(mContext, "fragment_reply_emoji_item");
    }

    @Override
    public View createView(Context context, int position) {
        return CommonUtils.inflateLayout(context, layoutId);
    }

    @Override
    public void bindView(Context context, int position, View view) {
        Link link = (Link) items.get(position);
        // The inflated layout's root must itself be an ImageView, because the whole cell is cast
        // instead of being searched for a child view.
        ImageView emojiImageView = (ImageView) view;
        Drawable drawable = EmojiManager.getInstance(mContext).getDrawable(link.url);
        emojiImageView.setImageDrawable(drawable);
    }
}
