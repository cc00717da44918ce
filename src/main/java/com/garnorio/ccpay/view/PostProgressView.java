/*
 * Draws a track across the padded area and, over it, a bar whose width is the stored progress as a
 * share of that width. setProgress clamps the value and asks for a redraw.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar showing the progress of a post, from 0 to 100.
 */
public class PostProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public PostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFDDDDDD);
        barPaint.setColor(0xFFE94B3C);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public final void setProgress(int progress) {
        // Clamping keeps the bar inside the track, for example 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, trackPaint);
        // Multiplying before dividing keeps integer precision. For a width of 300 at progress 37
        // this gives 300*37/100 = 111 pixels, while 37/100 taken first would give 0.
        canvas.drawRect(left, top, left + (right - left) * progress / 100, bottom, barPaint);
    }
}
