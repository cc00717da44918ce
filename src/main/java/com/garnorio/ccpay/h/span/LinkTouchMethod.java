/*
 * Touch handler for TextViews that tracks which UserNameSpan is under the finger, shows it as
 * pressed while the finger is down or moving, and clicks it on release. The pressedSpan field
 * carries that state between events. Touches on other text fall back to LinkMovementMethod.
 */
package com.garnorio.ccpay.h.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接触屏事件处理类
 */
public final class LinkTouchMethod extends LinkMovementMethod {

    /**
     * 单例的实现
     */
    private static LinkTouchMethod instance;

    public static LinkTouchMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMethod();
        }
        return instance;
    }

    /**
     * 当前按下去的样式
     */
    private UserNameSpan pressedSpan;

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: for example, x 50 with left padding
            // 10 and scrollX 5 gives 45.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans covering that offset; if several overlap, the
            // first one returned is used.
            UserNameSpan[] link = buffer.getSpans(off, off, UserNameSpan.class);

            if (link.length != 0) {
                UserNameSpan span = link[0];
                // Moving onto a different span unpresses the old one, so only one span shows as
                // pressed.
                if (!span.equals(pressedSpan) && pressedSpan != null) {
                    pressedSpan.setPressed(false);
                }
                pressedSpan = span;
                pressedSpan.setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);

                // The view tag is Boolean true while pressed and false on UP or CANCEL.
                widget.setTag(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
                if (action == MotionEvent.ACTION_UP) {
                    pressedSpan.onClick(widget);
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    pressedSpan = null;
                }
                widget.invalidate();
                return true;
            } else if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                widget.invalidate();
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
