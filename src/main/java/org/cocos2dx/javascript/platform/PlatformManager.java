package org.cocos2dx.javascript.platform;

import android.app.Activity;
import android.widget.Toast;

/** The game activity's static side, for the platform code: toasts and leaving the game. */
public final class PlatformManager {

    /**
     * Null until init runs in AppActivity.onCreate; every method here dereferences it.
     */
    static Activity activity;

    private PlatformManager() {
    }

    public static void init(Activity gameActivity) {
        activity = gameActivity;
    }

    /** Shows the text from any thread. */
    public static void showToast(final String text) {
        // Read once, so the toast goes to the activity current at the call, even if init runs
        // again before the UI thread gets to it.
        final Activity shown = activity;
        shown.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(shown, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void exitGame() {
        activity.finish();
    }
}
