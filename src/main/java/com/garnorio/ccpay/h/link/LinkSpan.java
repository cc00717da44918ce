/*
 * Clickable span that draws a LinkTag's text in a given color, with an optional underline, and
 * calls the tag's open method on click.
 */
package com.garnorio.ccpay.h.link;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 链接标签的点击Span
 */
public final class LinkSpan extends ClickableSpan {
    private int mTextColor;

    private LinkTag link;

    private Context mContext;

    private boolean underlined;

    public LinkSpan(Context ct, LinkTag linkTag, int textColor, boolean showUnderLine) {
        this.mContext = ct;
        this.mTextColor = textColor;
        this.link = linkTag;
        this.underlined = showUnderLine;
    }

    @Override
    public final void onClick(View view) {
        if (link != null) {
            link.open(mContext);
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Super sets the default link color and underline first; the two lines after it override
        // them, so they must stay after this call.
        super.updateDrawState(paint);
        paint.setColor(mTextColor);
        paint.setUnderlineText(underlined);
    }
}
