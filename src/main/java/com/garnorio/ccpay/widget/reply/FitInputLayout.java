package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garnorio.ccpay.reply.ReplyFragment;
import com.garnorio.ccpay.support.KeyboardPaddingListener;

/**
 * Layout around an input bar that keeps it above the soft keyboard: while the keyboard shows, its
 * bottom is padded by the keyboard's height. A touch on the layout itself, outside its children,
 * closes the reply panels and the keyboard.
 */
public class FitInputLayout extends LinearLayout {

    private final KeyboardPaddingListener keyboardListener;
    private final int basePaddingBottom;
    private boolean fitting = true;
    private ReplyFragment touchAction;

    public FitInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardListener = new KeyboardPaddingListener(context);
        // The padding is read once, at construction, so resetLayout restores the layout's value,
        // not padding set later.
        basePaddingBottom = getPaddingBottom();
    }

    public final void setOnFitInputLayoutTouchAction(ReplyFragment action) {
        this.touchAction = action;
    }

    /**
     * Stops following the keyboard and takes back the original padding, for a layout that sits
     * inside another FitInputLayout which does the fitting.
     */
    public final void resetLayout() {
        // fitting is cleared first so a later attach to a window does not start following the
        // keyboard again.
        fitting = false;
        keyboardListener.detach();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is attached on every attach while fitting and detached on every detach, so
        // it is held only while on a window.
        if (fitting) {
            keyboardListener.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        keyboardListener.detach();
        super.onDetachedFromWindow();
    }

    /**
     * Reached only by touches no child takes; returns as the layout would, so a touch on an empty
     * area still falls through to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts, so each gesture collapses the panels once rather than on every
        // move.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchAction != null) {
            touchAction.collapse();
            touchAction.hideKeyboard();
        }
        return super.onTouchEvent(event);
    }
}
