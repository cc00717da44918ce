/*
 * Game activity that hands its lifecycle to three helpers. SFOnlineHelper receives every callback
 * here; an AndroidPlatform gets create, pause, stop, destroy and the back key; IjmTools gets
 * create, resume and pause. PlatformManager keeps this activity statically for platform code.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.dorrorix.loadingprogress.IjmTools;

import org.cocos2dx.javascript.platform.AndroidPlatform;
import org.cocos2dx.javascript.platform.PlatformManager;

/**
 * The game's activity: starts the platform and the loading overlay, shows the game's first screen
 * and hands its lifecycle to the aggregator, as a game activity does for its aggregator.
 */
public class AppActivity extends Activity {

    private AndroidPlatform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the platform is built, so PlatformManager.activity already points here while
        // initPlatform and later platform calls run.
        PlatformManager.init(this);
        SFOnlineHelper.onCreate(this);
        platform = new AndroidPlatform();
        platform.initPlatform(this);
        // The layout id is asked of the platform by name, after initPlatform has received this
        // activity.
        setContentView(platform.getLayout("mainlayout"));
        IjmTools.initIjm(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SFOnlineHelper.onResume(this);
        IjmTools.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SFOnlineHelper.onPause(this);
        platform.onPause();
        IjmTools.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SFOnlineHelper.onStop(this);
        platform.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SFOnlineHelper.onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SFOnlineHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SFOnlineHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SFOnlineHelper.onDestroy(this);
        platform.onDestroy();
    }

    /** The back key goes to the platform, which asks to leave the game. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here, so the system never finishes the activity by itself;
            // leaving is up to the platform.
            platform.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
