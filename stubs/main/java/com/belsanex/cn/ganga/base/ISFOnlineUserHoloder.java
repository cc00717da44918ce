/* Replaces the SDK aggregator (not to be had): makes the user that a login gives. */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class ISFOnlineUserHoloder {

    private ISFOnlineUserHoloder() {
    }

    /** A user of this channel and product, as the manifest's settings name them. */
    public static SFOnlineUser createUser(Activity activity, String channelUserId, String userName,
            String token) {
        return new SFOnlineUser(SFOnlineHelper.setting(activity, "channel_id"), channelUserId,
                userName, token, SFOnlineHelper.setting(activity, "product_code"));
    }
}
