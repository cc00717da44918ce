/* Replaces the SDK aggregator (not to be had): what the game hears when it asks to leave. */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {

    /** The channel has no exit of its own: the game asks the player itself. */
    void onNoExiterProvide();

    void onSDKExit(boolean isExit);
}
