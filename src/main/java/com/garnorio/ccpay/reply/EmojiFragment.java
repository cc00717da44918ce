/*
 * Pages the emoji set as a swipeable pager. initTabs creates one EmojiPageFragment per page from
 * EmojiManager, bindViews sizes the dot indicator to the page count, and setSelection moves the
 * indicator. Each page reports taps back here, and onEmojiSelected forwards them to the listener
 * set through setListener. Taps are dropped until a listener is set and after release.
 */
package com.garnorio.ccpay.reply;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.fragment.base.BasePagerFragment;
import com.garnorio.ccpay.view.CircleFlowIndicator;
import com.garnorio.ccpay.bean.Link;
import com.garnorio.ccpay.widget.reply.emoji.EmojiManager;
import com.garnorio.ccpay.widget.reply.emoji.EmojiSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速回帖选择表情界面
 */
public final class EmojiFragment extends BasePagerFragment implements
        EmojiSelectListener {

    private EmojiSelectListener listener;
    private CircleFlowIndicator indicator;

    @Override
    protected final String getLayoutName() {
        return "fragment_reply_emoji";
    }

    @Override
    public final FragmentManager getPagerFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public final void initTabs() {
        EmojiManager emojiManager = EmojiManager.getInstance(activity);
        List<List<Link>> emojis = emojiManager.getPages();
        int emojiSize = emojis.size();
        for (int i = 0; i < emojiSize; i++) {
            EmojiPageFragment fragment = new EmojiPageFragment();
            // Copies the page into a new list because the page fragment clears its list on
            // release, which would otherwise empty the manager's page.
            fragment.emojis = new ArrayList<>();
            fragment.emojis.addAll(emojis.get(i));
            fragment.listener = this;

            if (pages != null) {
                pages.add(fragment);
            }
        }
    }

    @Override
    protected final void bindViews(View view) {
        super.bindViews(view);
        indicator = (CircleFlowIndicator) view
                .findViewById(CommonUtils.getResourceId(activity,
                        "fragment_reply_emoji_indicator", "id"));
        // The indicator gets -1 when pages is null; otherwise it gets one dot per page built in
        // initTabs.
        indicator.setCount(pages != null ? pages.size() : -1);
    }

    @Override
    protected final void setSelection(int position, boolean isCurrent) {
        // Only the page becoming current moves the indicator; the call for the page being left is
        // ignored.
        if (isCurrent) {
            indicator.setSelection(position);
        }
    }

    @Override
    public final void onEmojiSelected(Link emoji) {
        if (listener != null) {
            listener.onEmojiSelected(emoji);
        }
    }

    public final void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onReleasePager() {
        listener = null;
        indicator = null;
    }
}
