/* Replaces the SDK aggregator (not to be had): what the game hears of login and logout. */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {

    void onLoginSuccess(SFOnlineUser user, Object extra);

    void onLoginFailed(String reason, Object extra);

    void onLogout(Object extra);
}
