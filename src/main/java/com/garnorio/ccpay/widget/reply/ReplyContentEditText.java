package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garnorio.ccpay.h.link.LinkTag;

/**
 * The input of a comment, reply or post. Its text is what is sent: an emoji stays in it as its
 * "[*$name*$]" token and a link as its tag, each drawn as PostContentView shows them.
 */
public class ReplyContentEditText extends EditText {

    public ReplyContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the emoji token, e.g. "[*$emoji_wx*$]", in place of the selection.
     */
    public final void setEmojiText(String token) {
        SpannableString emoji = new SpannableString(token);
        // The span covers the token itself, so the text that is sent still holds "[*$name*$]".
        PostContentView.addEmojiSpans(getContext(), emoji, getTextSize());
        insert(emoji);
    }

    /**
     * Puts the link tag &lt;type=id&gt;title&lt;/type&gt; in place of the selection, drawn as its
     * link text; the types are those of LinkTag: url, subject_id, gift_id, user_id.
     */
    public final void insertLink(String type, String id, String title) {
        SpannableString link = new SpannableString(
                "<" + type + "=" + id + ">" + title + "</" + type + ">");
        LinkTag tag = LinkTag.parse(link.toString(), 0);
        // When parse finds no tag, the raw tag text goes in without a span.
        if (tag != null) {
            // One span over the whole tag draws it as tag.text while the text keeps the full tag.
            link.setSpan(new LinkTextSpan(tag.text), 0, link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        insert(link);
    }

    /**
     * Replaces the selection, or inserts at the cursor, and puts the cursor after the new text.
     */
    private void insert(CharSequence text) {
        Editable editable = getText();
        // Min and max handle a selection made backwards; a missing selection (-1) clamps to 0, the
        // start of the text.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, text);
        setSelection(start + text.length());
    }

    /**
     * Draws a link tag as its text in the link colour.
     */
    private static final class LinkTextSpan extends ReplacementSpan {
        private final String text;

        LinkTextSpan(String text) {
            this.text = text;
        }

        @Override
        public int getSize(Paint paint, CharSequence chars, int start, int end,
                           Paint.FontMetricsInt fm) {
            if (fm != null) {
                // The paint's metrics fill fm, so the line keeps the height of plain text.
                paint.getFontMetricsInt(fm);
            }
            // The width is that of the link text, not the tag, so lines wrap as the text is shown.
            return (int) Math.ceil(paint.measureText(text));
        }

        @Override
        public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top,
                         int y, int bottom, Paint paint) {
            int color = paint.getColor();
            paint.setColor(PostContentView.LINK_COLOR);
            canvas.drawText(text, x, y, paint);
            // The paint is shared with the rest of the line, so its colour is put back.
            paint.setColor(color);
        }
    }
}
