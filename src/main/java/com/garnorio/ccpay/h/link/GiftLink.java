package com.garnorio.ccpay.h.link;

import android.content.Context;

/**
 * Link tag built for a gift_id tag; opening it does nothing.
 */
public final class GiftLink extends LinkTag {

    public GiftLink(String str, String str2, int i, int i2) {
        super(str, str2, i, i2);
    }

    @Override
    public final void open(Context ct) {
    }
}
