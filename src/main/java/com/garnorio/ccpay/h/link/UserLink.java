/*
 * Link from a user_id tag; open is empty, so clicking it does nothing.
 */
package com.garnorio.ccpay.h.link;

import android.content.Context;

public final class UserLink extends LinkTag {

    public UserLink(String text, String target, int start, int end) {
        super(text, target, start, end);
    }

    @Override
    public final void open(Context ct) {
    }
}
