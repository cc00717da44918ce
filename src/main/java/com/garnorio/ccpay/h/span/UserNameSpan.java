/*
 * Clickable span for a user name that draws in its own color and size and adds a background while
 * LinkTouchMethod marks it pressed. On click it passes its text, user id and name to a
 * LinkListener.
 */
package com.garnorio.ccpay.h.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 用户名染色Span
 */
public class UserNameSpan extends ClickableSpan {

    private int mTextColor;//文本正常状态色彩

    private int backgroundColor;//点击时候的背景色

    private String userId;

    private String userName;

    private String text;

    private float textSize;

    private LinkListener listener;//点击事件监听器

    /**
     * 是否被按下（按下为true）
     */
    private boolean pressed;

    public UserNameSpan(LinkListener listener, String text, String userId, String userName,
                        int textColor, float textSize, int background) {
        this.listener = listener;
        this.text = text;
        this.userId = userId;
        this.userName = userName;
        this.backgroundColor = background;
        this.mTextColor = textColor;
        this.textSize = textSize;
    }

    /**
     * No listener or background is set here, so clicks only invalidate the view and the pressed
     * background is color 0.
     */
    public UserNameSpan(String text, String userId, String userName, float textSize) {
        this.text = text;
        this.userId = userId;
        this.userName = userName;
        this.mTextColor = 0xff0090ff;
        this.textSize = textSize;
    }

    @Override
    public void onClick(View widget) {
        widget.invalidate();
        if (listener != null) {
            listener.onLinkClick(text, userId, userName);
        }
    }

    /**
     * Does not call super, so ClickableSpan's default link color and underline are never applied;
     * the color and size set here fully decide the look.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (pressed) {
            ds.bgColor = this.backgroundColor;
        }
        ds.setColor(mTextColor);
        ds.setTextSize(textSize);
    }

    /**
     * Only changes drawing on the next redraw, which LinkTouchMethod triggers with invalidate.
     */
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getText() {
        return text;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
