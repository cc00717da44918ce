package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dorrorix.loadingprogress.KnLoadingProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.cocos2dx.javascript.platform.base.IPlatform;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkServer;

/**
 * The start (mvn -B -q test -Dtest=Start; kept out of the plain test run by its name): starts the
 * stand-in server, launches the game's launcher activity, asks it to log in as the game's script
 * does, prints the views and text on screen, saves a picture of the window to target/start.png
 * and prints what the engine was told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        String url = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("api_url");
        // Started before the activity so its startup requests reach the server. It is stopped in
        // finally even when a step throws.
        SdkServer server = new SdkServer(Uri.parse(url).getPort());
        // Granted at install on the SDK level the manifest targets.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        try {
            Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the manifest's launch intent, so the run follows whichever
            // activity the manifest launches.
            Class<?> launcher = Class.forName(launch.getComponent().getClassName());
            android.app.Activity game = Robolectric.buildActivity(
                    launcher.asSubclass(android.app.Activity.class), launch).setup().get();
            View window = game.getWindow().getDecorView();
            // The game script's part: it asks the platform to log in (the login dialog shows).
            Field platform = launcher.getDeclaredField("platform");
            platform.setAccessible(true);
            ((IPlatform) platform.get(game)).loginPlatform();
            // The engine's part: it shows the loading overlay's progress bar and buffer tip.
            KnLoadingProgress.SendShowProgressBarCommand(context, 2 * 1024 * 1024, 512 * 1024);
            KnLoadingProgress.SendShowBufferProgressBarViewCommand(context, "正在加载资源");
            // Runs the posted commands so the overlay is among the windows before they are
            // printed.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWindowManagerImpl wm =
                    Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
            System.out.println("On screen (" + launcher.getName()
                    + ", its floating icon, the login dialog and the overlay):");
            for (View view : wm.getViews()) {
                print(view, "  ");
            }

            // The picture takes the game window's size. Other windows are drawn into it and any
            // part outside is cut off.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888);
            // Each window where it is placed, stacked by its type as the window manager does.
            List<View> windows = new ArrayList<>(wm.getViews());
            windows.sort(Comparator.comparingInt(v -> ((LayoutParams) v.getLayoutParams()).type));
            for (View view : windows) {
                LayoutParams at = (LayoutParams) view.getLayoutParams();
                // Only exact CENTER is centred; any other gravity uses the x and y offsets. A
                // 400x300 view in a 1080x1920 picture lands at (340, 810).
                boolean centred = at.gravity == Gravity.CENTER;
                // A new canvas for each window, so each translate starts from the origin instead
                // of adding up.
                Canvas canvas = new Canvas(picture);
                canvas.translate(centred ? (picture.getWidth() - view.getWidth()) / 2 : at.x,
                        centred ? (picture.getHeight() - view.getHeight()) / 2 : at.y);
                view.draw(canvas);
            }
            File png = new File("target", "start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
            System.out.println("The engine was told: " + Cocos2dxJavascriptJavaBridge.told());
            // Up to 300 rounds of 10 ms, about 3 s. If no report arrives, an empty list is
            // printed.
            for (int i = 0; i < 300 && server.reports().isEmpty(); i++) {
                Thread.sleep(10);
            }
            System.out.println("First-run reports the server kept: " + server.reports());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are left out together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
                + view.getHeight() + (view instanceof TextView
                ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
