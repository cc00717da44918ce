/*
 * Base for inline link tags parsed from markup. parse recognizes url, subject_id, gift_id and
 * user_id tags at a position and builds the matching subclass, which holds the target, the inner
 * text and the span of the whole tag in the source. Each subclass decides what open does with that
 * data.
 */
package com.garnorio.ccpay.h.link;

import android.content.Context;

/**
 * 链接标签
 */
public abstract class LinkTag {
    public int start;
    public int end;

    public String target;
    public String text;

    public LinkTag(String text, String target, int start, int end) {
        this.start = start;
        this.end = end;
        this.target = target;
        this.text = text;
    }

    /**
     * 从指定位置解析形如 &lt;tag=target&gt;text&lt;/tag&gt; 的链接标签
     *
     * @param str 查找源字符
     * @param pos 起始位置
     * @return 解析出的链接标签，未找到时返回null
     */
    public static LinkTag parse(String str, int pos) {
        String[] tags = new String[]{"url", "subject_id", "gift_id", "user_id"};
        // Throws if pos exceeds the string length; all later indices are relative to pos and are
        // shifted back when the link is built.
        str = str.substring(pos);

        for (int i = 0; i < tags.length; i++) {
            if (str.startsWith("<" + tags[i] + "=")) {
                int closeIndex = str.indexOf("</" + tags[i] + ">");
                if (closeIndex != -1) {
                    // The first '>' after the start closes the opening tag; the target is the text
                    // between '=' and it, trimmed.
                    int openEnd = str.indexOf(">");
                    if (openEnd != -1 && openEnd <= closeIndex) {
                        String target = str.substring(tags[i].length() + 2, openEnd).trim();
                        String text = str.substring(openEnd + 1, closeIndex);

                        if (i == 0) {
                            // Example: "<url=x>ab</url>" at pos 0 gives target "x", text "ab",
                            // closeIndex = 9, end = 9 + 3 + 3 = 15, the full length.
                            return new UrlLink(text, target, pos, pos + closeIndex + 3 + tags[i].length());
                        } else if (i == 1) {
                            return new SubjectLink(text, target, pos, pos + closeIndex + 3 + tags[i].length());
                        } else if (i == 2) {
                            return new GiftLink(text, target, pos, pos + closeIndex + 3 + tags[i].length());
                        } else if (i == 3) {
                            // user_id text gets an '@' prefix: "<user_id=7>bob</user_id>" yields
                            // target "7", text "@bob" and end 24.
                            return new UserLink("@" + text, target, pos, pos + closeIndex + 3 + tags[i].length());
                        }

                    }
                }
            }
        }
        return null;
    }

    public abstract void open(Context ct);
}
