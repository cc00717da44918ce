/*
 * Foreground color span that also sets the text size.
 */
package com.garnorio.ccpay.h.span;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * 大小色彩 span
 */
public final class SizedColorSpan extends ForegroundColorSpan {

    private float textSize;

    /**
     * 类的构造函数，
     *
     * @param textColor 文本色彩
     * @param textSize  文本大小
     */
    public SizedColorSpan(int textColor, float textSize) {
        super(textColor);
        this.textSize = textSize;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Size is applied after super sets the color, and is in pixels because
        // TextPaint.setTextSize takes pixels.
        ds.setTextSize(textSize);
    }

}
