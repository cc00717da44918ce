package org.cocos2dx.javascript.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.cocos2dx.javascript.platform.PlatformManager;
import org.cocos2dx.javascript.utils.JSONParser;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's side of a platform: keeps the player's platform account, reads the game's JSON and
 * tells the game script what happened through the engine's script bridge. A platform adds its
 * SDK's calls.
 */
public abstract class BasePlatform implements IPlatform {

    /** A player's account on the platform. */
    public static class PlatformData {
        public String platform_uid = "";
        public String platform_token = "";
        public String sdkChannel = "";
    }

    protected Activity context;
    protected PlatformData platformData = new PlatformData();
    /** An account switched to inside the SDK, taken up at the game's next login. */
    protected PlatformData tempPlatformData = new PlatformData();
    protected JSONParser buyJson;
    protected JSONParser submitJson;

    protected void initSuccessful() {
        tellGame("initSuccessful");
    }

    protected void loginPlatformSuccess() {
        tellGame("loginPlatformSuccess", platformData.platform_uid, platformData.platform_token);
    }

    /** The player left the account: the game goes back to its login. */
    protected void loginoutSuccess() {
        // A fresh, empty account makes isLoginSdk false until the next login.
        platformData = new PlatformData();
        tellGame("loginoutSuccess");
    }

    /** Asks the player to confirm leaving the game. */
    protected void showExitPanel() {
        new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlatformManager.exitGame();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void finish() {
        context.finish();
    }

    @Override
    public void submitExtendData(String json) {
        // The latest role data replaces the earlier one; text that is not a JSON object throws
        // IllegalArgumentException.
        submitJson = new JSONParser(json);
    }

    /** The base has no SDK to ask; a platform calls its SDK's login here. */
    protected void __login__() {
    }

    /** The base has no SDK to leave; a platform calls its SDK's logout here. */
    @Override
    public void logoutPlatform() {
    }

    /** Takes up an account switched to inside the SDK, else asks the SDK to log in. */
    @Override
    public void loginPlatform() {
        // An empty uid means no account was switched to.
        if (tempPlatformData.platform_uid.isEmpty()) {
            __login__();
        } else {
            // The switched-to account is moved, not shared: tempPlatformData starts empty again,
            // so the following login asks the SDK.
            platformData = tempPlatformData;
            tempPlatformData = new PlatformData();
            loginPlatformSuccess();
        }
    }

    /** The back key asks to leave the game. */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes through exitGame, which each platform implements.
            exitGame();
        }
    }

    /** The base holds nothing to pause; a platform pauses its SDK here. */
    @Override
    public void onPause() {
    }

    protected Boolean isLoginSdk() {
        return !platformData.platform_uid.isEmpty();
    }

    private static void tellGame(String function, String... args) {
        // Each argument becomes a JSON string with its quotes and backslashes escaped:
        // ("loginPlatformSuccess", "10001", "t") gives
        // platformCallback.loginPlatformSuccess("10001", "t").
        StringBuilder script = new StringBuilder("platformCallback.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ", ").append(JSONObject.quote(args[i]));
        }
        Cocos2dxJavascriptJavaBridge.evalString(script.append(')').toString());
    }
}
