/* Replaces the SDK aggregator (not to be had): the user that a channel's login gives. */
package com.belsanex.cn.ganga.helper;

public class SFOnlineUser {

    private final String channelId;
    private final String channelUserId;
    private final String userName;
    private final String token;
    private final String productCode;

    public SFOnlineUser(String channelId, String channelUserId, String userName, String token,
            String productCode) {
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
        this.productCode = productCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }

    public String getProductCode() {
        return productCode;
    }

    @Override
    public String toString() {
        return "SFOnlineUser{channelId=" + channelId + ", channelUserId=" + channelUserId
                + ", userName=" + userName + ", productCode=" + productCode + "}";
    }
}
