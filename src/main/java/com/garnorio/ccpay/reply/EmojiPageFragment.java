/*
 * Shows one page of emojis in a grid. EmojiFragment fills emojis and listener before the view is
 * bound; bindViews then wraps that list in an EmojiAdapter and routes cell taps through
 * EmojiItemClickListener.
 */
package com.garnorio.ccpay.reply;

import android.view.View;
import android.widget.GridView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.EmojiAdapter;
import com.garnorio.ccpay.fragment.base.BaseHandlerFragment;
import com.garnorio.ccpay.widget.reply.emoji.EmojiSelectListener;

import java.util.List;

public final class EmojiPageFragment extends BaseHandlerFragment {
    EmojiSelectListener listener;
    List emojis;
    private GridView gridView;
    private EmojiAdapter adapter;

    @Override
    protected final String getLayoutName() {
        return "fragment_reply_emoji_gridview";
    }

    @Override
    protected final void bindViews(View view) {
        gridView = (GridView) view.findViewById(CommonUtils.getResourceId(
                activity, "fragment_reply_emoji_gridview", "id"));
        // The adapter gets the same emojis list, so grid positions match the indexes the click
        // listener reads.
        adapter = new EmojiAdapter(activity, emojis);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new EmojiItemClickListener(this));
    }

    @Override
    protected final void onReleaseResources() {
        if (gridView != null) {
            gridView.setAdapter(null);
            gridView = null;
        }

        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }

        // Clears only this page's own copy made by EmojiFragment, leaving EmojiManager's pages
        // intact.
        if (emojis != null) {
            emojis.clear();
            emojis = null;
        }
    }
}
