/*
 * Launches the game's activity from the package's launch intent and checks what the player first
 * meets. launch() asserts that the launch intent names AppActivity and runs the activity through
 * setup. One test expects an image as the first child of the content frame and an init-done call
 * as the last message sent to the engine bridge. The other presses back, accepts the dialog and
 * expects the activity to be finishing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static AppActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch =
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Ties these tests to the manifest, so they exercise the activity that a real launch
        // opens.
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    @Test
    public void launchShowsTheFirstScreenAndTellsTheGameThatInitIsDone() {
        AppActivity activity = launch();

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout screen = (FrameLayout) content.getChildAt(0);
        assertTrue(screen.getChildAt(0) instanceof ImageView);
        List<String> told = Cocos2dxJavascriptJavaBridge.told();
        // told() records calls in order; the init callback must be the last one sent during
        // launch.
        assertEquals("platformCallback.initSuccessful()", told.get(told.size() - 1));
    }

    @Test
    public void backKeyWithoutAChannelExitAsksThePlayerAndLeavingFinishesTheGame() {
        AppActivity activity = launch();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button's click queued on the main looper before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
