package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.h.link.LinkSpan;
import com.garnorio.ccpay.h.link.LinkTag;
import com.garnorio.ccpay.h.span.LinkTouchMethod;
import com.garnorio.ccpay.widget.reply.emoji.EmojiManager;
import com.garnorio.ccpay.widget.reply.emoji.EmojiSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the content of a subject, comment or reply: "[*$name*$]" tokens are drawn as the emoji of
 * that name, and link tags such as &lt;url=target&gt;text&lt;/url&gt; show their text as a link.
 */
public class PostContentView extends TextView {

    /** Colour of link text, the blue of user names. */
    static final int LINK_COLOR = 0xFF0090FF;

    /**
     * The lazy (.+?) keeps adjacent tokens apart: "[*$a*$][*$b*$]" gives the names a and b, not
     * one name.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[\\*\\$(.+?)\\*\\$\\]");

    public PostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param content  the markup of the content
     * @param linkable whether the links open on a tap; otherwise they only show in link colour and
     *                 a tap goes to the view's own click listener
     * @param maxLines the most lines shown, ending in an ellipsis; 0 for no limit
     */
    public final void setContent(String content, boolean linkable, int maxLines) {
        List tags = new ArrayList();
        // The spans below use tag.start and tag.end on the returned text, so the tag offsets must
        // index into that text.
        String text = CommonUtils.parseMarkup(content == null ? "" : content, tags);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < tags.size(); i++) {
            LinkTag tag = (LinkTag) tags.get(i);
            Object span = linkable ? new LinkSpan(getContext(), tag, LINK_COLOR, false)
                    : new ForegroundColorSpan(LINK_COLOR);
            builder.setSpan(span, tag.start, tag.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Both branches set the limit and the ellipsis, so a reused view never keeps an earlier
        // call's settings.
        if (maxLines > 0) {
            setMaxLines(maxLines);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
        show(builder, linkable);
    }

    /**
     * Shows styled text, keeping its spans; link tags and emoji tokens in it are rendered as in
     * {@link #setContent(String, boolean, int)}, and links are clickable.
     */
    public final void setContent(CharSequence content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        int i = builder.toString().indexOf('<');
        while (i >= 0) {
            LinkTag tag = LinkTag.parse(builder.toString(), i);
            if (tag != null) {
                // The span is set at i, so a tag that parse returns must start at i.
                builder.replace(tag.start, tag.end, tag.text);
                builder.setSpan(new LinkSpan(getContext(), tag, LINK_COLOR, false), i,
                        i + tag.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The search goes on from i + 1 in the changed text, so the link's own text is scanned
            // as well.
            i = builder.toString().indexOf('<', i + 1);
        }
        show(builder, true);
    }

    /**
     * LinkTouchMethod marks the view's tag while a user name is pressed, so a click listener on
     * the view can tell a tap on a name from a tap on the rest.
     */
    private void show(SpannableStringBuilder builder, boolean linkable) {
        // Emoji spans come last, after tag replacement, so their offsets refer to the final text.
        addEmojiSpans(getContext(), builder, getTextSize());
        // With no movement method, taps on links go to the view's own click listener.
        setMovementMethod(linkable ? LinkTouchMethod.getInstance() : null);
        setText(builder);
    }

    /**
     * Covers each "[*$name*$]" token of a known emoji with its image, sized to the text; the token
     * stays in the text. Unknown names stay as text.
     */
    static void addEmojiSpans(Context context, Spannable text, float textSize) {
        // A 14 px text size gives 19 px emoji, as 19.6 is truncated.
        int size = (int) (textSize * 1.4f);
        Matcher matcher = EMOJI.matcher(text);
        while (matcher.find()) {
            Drawable drawable = EmojiManager.getInstance(context).getDrawable(matcher.group(1));
            if (drawable == null) {
                continue;
            }
            // Each span gets its own copy, as the manager's drawables are shared.
            Drawable.ConstantState state = drawable.getConstantState();
            // Without a constant state the shared drawable is used itself, and every span using it
            // gets these bounds.
            Drawable copy = state != null ? state.newDrawable(context.getResources()) : drawable;
            copy.setBounds(0, 0, size, size);
            text.setSpan(new EmojiSpan(copy), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
