package org.cocos2dx.javascript.platform.base;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

/** What the game asks of a platform: init, login, pay, role data, logout, exit, the lifecycle. */
public interface IPlatform {

    void payforCallBack();

    void initPlatform(Activity context);

    void payfor(String json);

    void exitGame();

    void onStop();

    void finish();

    void onDestroy();

    void submitExtendData(String json);

    /**
     * The resource id of the named layout; AppActivity passes it to setContentView.
     */
    int getLayout(String name);

    int getDrawable(String name);

    void logoutPlatform();

    void loginPlatform();

    /**
     * AppActivity forwards only the back key here.
     */
    void onKeyDown(int keyCode, KeyEvent event);

    void onPause();

    void registerPlatformInfo(Context context);
}
