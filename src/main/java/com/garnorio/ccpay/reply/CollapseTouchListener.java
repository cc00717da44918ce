/*
 * Collapses the owning ReplyFragment's panels whenever the attached view is touched, then returns
 * false so the view still processes the touch.
 */
package com.garnorio.ccpay.reply;

import android.view.MotionEvent;
import android.view.View;

final class CollapseTouchListener implements View.OnTouchListener {

    private ReplyFragment owner;

    CollapseTouchListener(ReplyFragment replyFragment) {
        owner = replyFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        owner.collapse();
        return false;
    }
}
