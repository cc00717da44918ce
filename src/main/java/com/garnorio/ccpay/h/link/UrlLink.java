/*
 * Link from a url tag that opens its target with an ACTION_VIEW intent.
 */
package com.garnorio.ccpay.h.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLink extends LinkTag {

    public UrlLink(String text, String target, int start, int end) {
        super(text, target, start, end);
    }

    @Override
    public final void open(Context ct) {
        try {
            String url = target;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Any exception, such as no activity handling the URI, is swallowed, so a bad link
            // does nothing.
            ct.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
