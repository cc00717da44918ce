/*
 * Robolectric tests for KnLoadingProgress, which shows download progress and tip windows through
 * the window manager. Each test sends a command, drains the main looper, then reads the text of
 * every added window, clicks its buttons and checks what NativeEngine recorded. Because the
 * overlay keeps its views and receiver flag in statics, setup resets the flag and teardown closes
 * every view. Further tests cover hiding on the home key and restoring when the app is back on
 * top, the sender check below API 33, pause and resume, and the network monitor.
 */
package com.dorrorix.loadingprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import standin.NativeEngine;

/** Drives the overlay as the engine does: Send*Command from its own thread, then the views. */
@RunWith(RobolectricTestRunner.class)
public class KnLoadingProgressTest {

    private Application app;

    @Before
    public void init() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The overlay's statics outlive each test's application: its receiver registers afresh.
        Field registered =
                KnLoadingProgress.class.getDeclaredField("mIsRegisteredBroadcastReceiver");
        registered.setAccessible(true);
        // setInt needs a static int field with exactly this name; renaming it or changing its type
        // breaks every test here at setup.
        registered.setInt(null, 0);
        // This device has already sent its first-run report (DevInfoTest covers it).
        app.getSharedPreferences("ijm", 0).edit().putBoolean("dev", true).commit();
        IjmTools.initIjm(app);
        // Discards whatever init recorded, so each test's told() starts empty.
        NativeEngine.told();
    }

    /** The overlay keeps its views in static fields: a test leaves none open for the next. */
    @After
    public void stop() {
        // Each close must be harmless when its view is not open, since most tests open only a few
        // of them.
        KnLoadingProgress.CloseProgressBar(app);
        KnLoadingProgress.CloseDownloadTipView(app);
        KnLoadingProgress.CloseSpaceNotifyView(app);
        KnLoadingProgress.CloseSelectTipView(app);
        KnLoadingProgress.CloseSwitchView(app);
        KnLoadingProgress.CloseSwitchNotifyView(app);
        KnLoadingProgress.CloseResourceTipView(app);
        KnLoadingProgress.CloseBufferProgressBar(app);
        // Restores the download-finished flag that the monitor test turns off.
        NativeEngine.setDownAllFinish(true);
    }

    /** Runs the engine's part on a thread of its own, then lets the main looper deliver it. */
    private void engine(Runnable part) throws InterruptedException {
        Thread thread = new Thread(part);
        thread.start();
        // join makes sure the command has been fully sent before idle() drains the main looper, so
        // everything it posted is handled here.
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** The text of every TextView in the overlay's windows, each followed by '|'. */
    private String screen() {
        StringBuilder text = new StringBuilder();
        // Windows are visited in the window manager's order and children depth first, so the
        // expected strings fix the text and its order together.
        for (View window : windows()) {
            collect(window, text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Buttons extend TextView, which is why labels such as 确定 appear in the expected text.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private void click(String idName) {
        // The id is looked up by name; the first window that holds it gets the click.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View window : windows()) {
            if (window.findViewById(id) != null) {
                window.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no " + idName + " on screen");
    }

    @Test
    public void progressBarShowsSizesAndPercentageThenCloses() throws Exception {
        // 2 << 20 is 2,097,152 bytes (2.00M) in total and 512 << 10 is 524,288 (0.50M) done, so
        // the bar reads 25%.
        engine(() -> KnLoadingProgress.SendShowProgressBarCommand(app, 2 << 20, 512 << 10));
        assertTrue(screen(), screen().contains("0.50M/2.00M|25%|"));

        engine(() -> KnLoadingProgress.SendSetProgressCommand(app, 1 << 20));
        engine(() -> KnLoadingProgress.SendIncreaseProgressCommand(app, 512 << 10));
        // Set replaced 0.50M with 1M, then increase added 0.50M, giving 1.50M of 2.00M, or 75%.
        assertEquals("资源君正在努力补充|(请耐心等待资源补充完成)|1.50M/2.00M|75%|", screen());

        engine(() -> KnLoadingProgress.SendCloseProgressBarCommand(app));
        assertEquals(0, windows().size());
    }

    @Test
    public void downloadTipOkClosesItAndSpaceTipShowsItsContent() throws Exception {
        engine(() -> KnLoadingProgress.SendShowDownloadTipViewCommand(app));
        assertEquals("资源不够啦!|资源君表示要消耗一定流量进行资源补充！|确定|", screen());
        click("download_tip_ok_button");
        assertEquals(0, windows().size());

        engine(() -> KnLoadingProgress.SendShowSpaceNotifyViewCommand(app, "存储空间不足"));
        // The space tip's title is empty, which gives the leading '|'.
        assertEquals("|存储空间不足|确定|", screen());
        engine(() -> KnLoadingProgress.SendCloseSpaceNotifyViewCommand(app));
        assertEquals(0, windows().size());
    }

    @Test
    public void eachTipsChoiceReachesTheEngine() throws Exception {
        engine(() -> KnLoadingProgress.SendShowSwitchViewCommand(app));
        assertEquals("|当前网络是移动网络,为以免消耗您的流量,建议您切换至WIFI网络|取消|确定|", screen());
        // OK then Cancel on the switch tip reach the engine as getSwitchValue(1) then
        // getSwitchValue(0).
        click("select_tip_ok_button");
        engine(() -> KnLoadingProgress.SendShowSwitchViewCommand(app));
        click("select_tip_cancel_button");

        // The 7 is passed back with the choice as getSwitchNotifyValue(1, 7).
        engine(() -> KnLoadingProgress.SendShowSwitchNotifyViewCommand(app, "网络已断开", 7));
        assertEquals("资源不够啦!|网络已断开|取消|确定|", screen());
        click("select_tip_ok_button");

        engine(() -> KnLoadingProgress.SendShowResourceTipViewCommand(app, "需要 20M 资源"));
        assertEquals("资源君提示!|需要 20M 资源|取消|确定|", screen());
        click("select_tip_ok_button");

        engine(() -> KnLoadingProgress.SendShowSelectTipViewCommand(app));
        // The select tip's OK adds no engine call and leaves its window open until the close
        // command.
        click("select_tip_ok_button");
        assertEquals(1, windows().size());
        engine(() -> KnLoadingProgress.SendCloseSelectTipView(app));
        assertEquals(0, windows().size());
        assertEquals("getSwitchValue(1)\ngetSwitchValue(0)\ngetSwitchNotifyValue(1, 7)\n"
                + "getResourceTipValue(1)\n", NativeEngine.told());
    }

    @Test
    public void bufferTipShowsItsTextUntilClosed() throws Exception {
        // Text set before the buffer view exists does not show; the window shows the text passed
        // to show.
        engine(() -> KnLoadingProgress.SendSetBufferProgressBarTipContentCommand(app, "未显示"));
        engine(() -> KnLoadingProgress.SendShowBufferProgressBarViewCommand(app, "正在缓冲"));
        assertEquals("正在缓冲|", screen());
        engine(() -> KnLoadingProgress.SendSetBufferProgressBarTipContentCommand(app, "50%"));
        assertEquals("50%|", screen());
        engine(() -> KnLoadingProgress.SendCloseBufferProgressBarViewCommand(app));
        assertEquals(0, windows().size());
    }

    /**
     * JUnit makes a new test instance per method, so this starts null in every test.
     */
    private ActivityManager.RunningTaskInfo task;

    /** Puts the package on top; later calls change the task in place, as the restore thread reads it. */
    private void onTop(String packageName) {
        if (task == null) {
            task = new ActivityManager.RunningTaskInfo();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
        }
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
    }

    @Test
    public void homeHidesTheProgressBarAndComingBackRestoresIt() throws Exception {
        // 1000 bytes is under a megabyte, so sizes show in Byte; 400 of 1000 is 40%.
        engine(() -> KnLoadingProgress.SendShowProgressBarCommand(app, 1000, 400));
        onTop("com.android.launcher");
        // With a launcher on top, this system broadcast (sent on the home key) makes the overlay
        // remove its windows.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, windows().size());

        onTop(app.getPackageName());
        // Restoring happens on another thread, so this polls up to 300 times at 10 ms, draining
        // the main looper each time.
        for (int i = 0; i < 300 && windows().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Restored with the values it had when hidden.
        assertEquals("资源君正在努力补充|(请耐心等待资源补充完成)|400Byte/1000Byte|40%|", screen());
    }

    /** The overlay's threads that wait for the app to come back and show a hidden view again. */
    private static List<Thread> restoreThreads() {
        List<Thread> found = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Any frame from a nested class of KnLoadingProgress marks the thread as one of
                // the overlay's.
                if (frame.getClassName().startsWith(KnLoadingProgress.class.getName() + "$")) {
                    found.add(thread.getKey());
                    break;
                }
            }
        }
        return found;
    }

    @Test
    public void viewsClosedWhileHiddenStayClosedAndTheirRestoreThreadsEnd() throws Exception {
        engine(() -> KnLoadingProgress.SendShowProgressBarCommand(app, 1000, 400));
        engine(() -> KnLoadingProgress.SendShowBufferProgressBarViewCommand(app, "正在缓冲"));
        engine(() -> KnLoadingProgress.SendShowSelectTipViewCommand(app));
        onTop("com.android.launcher");
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        // Captured while hidden; closing the views must end these threads, not just keep the views
        // off screen.
        List<Thread> waiting = restoreThreads();
        assertFalse(waiting.isEmpty());

        engine(() -> KnLoadingProgress.SendCloseProgressBarCommand(app));
        engine(() -> KnLoadingProgress.SendCloseBufferProgressBarViewCommand(app));
        engine(() -> KnLoadingProgress.SendCloseSelectTipView(app));
        onTop(app.getPackageName());
        for (Thread thread : waiting) {
            // Each waiting thread gets up to two seconds to see the app back on top and stop.
            thread.join(2000);
            assertFalse(thread.isAlive());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, windows().size());
    }

    @Test
    public void belowApi33OnlySendersHoldingTheAppsOwnPermissionDriveTheOverlay() throws Exception {
        KnLoadingProgress.UnRegisterReceiver(app);
        int sdk = Build.VERSION.SDK_INT;
        // Registration is redone with SDK_INT set to 32 so the lower-API path runs; finally
        // restores the real level for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            KnLoadingProgress.RegisterReceiver(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        PackageInfo outsider = new PackageInfo();
        outsider.packageName = "com.example.outsider";
        outsider.applicationInfo = new ApplicationInfo();
        outsider.applicationInfo.packageName = outsider.packageName;
        shadowOf(app.getPackageManager()).installPackage(outsider);
        // A context of another installed package, whose broadcasts do not carry the app's own
        // permission.
        Context other = app.createPackageContext(outsider.packageName, 0);
        engine(() -> KnLoadingProgress.SendShowProgressBarCommand(other, 100, 10));
        assertEquals("another app's command", 0, windows().size());

        engine(() -> KnLoadingProgress.SendShowProgressBarCommand(app, 100, 10));
        // 10 of 100 bytes is 10%.
        assertTrue(screen(), screen().endsWith("10Byte/100Byte|10%|"));
    }

    @Test
    public void pauseMakesTheSwitchTipInvisibleAndResumeVisible() throws Exception {
        engine(() -> KnLoadingProgress.SendShowSwitchViewCommand(app));
        // The tip is made invisible, not removed, so its window stays in the list.
        IjmTools.onPause();
        assertEquals(View.INVISIBLE, windows().get(0).getVisibility());
        IjmTools.onResume();
        assertEquals(View.VISIBLE, windows().get(0).getVisibility());
    }

    private void network(int type) {
        // A connected network of the given type becomes the active one the monitor reads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void monitorShowsTheSwitchTipOnMobileDataAndTellsTheEngineOfWifi() throws Exception {
        // The monitor acts only while downloads are unfinished; teardown sets this back to true.
        NativeEngine.setDownAllFinish(false);
        network(ConnectivityManager.TYPE_MOBILE);
        IjmTools.onResume();
        // The monitor's result arrives after onResume returns, so this waits up to 700 × 10 ms for
        // the switch tip.
        for (int i = 0; i < 700 && windows().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen(), screen().contains("当前网络是移动网络"));

        network(ConnectivityManager.TYPE_WIFI);
        String told = NativeEngine.told();
        for (int i = 0; i < 700 && !told.contains("setPreDownloadStatus(1)"); i++) {
            Thread.sleep(10);
            // told() results are appended between polls so a call recorded earlier is not lost.
            told += NativeEngine.told();
        }
        assertTrue(told, told.contains("setPreDownloadStatus(1)"));
    }

    @Test
    public void secondInitRegistersTheReceiverOnlyOnce() throws Exception {
        // A second init on top of setup's. If the receiver were registered twice, each command
        // would run twice and 10 plus 10 would show 40 bytes, not 20.
        IjmTools.initIjm(app);
        engine(() -> KnLoadingProgress.SendShowProgressBarCommand(app, 100, 10));
        engine(() -> KnLoadingProgress.SendIncreaseProgressCommand(app, 10));
        assertTrue(screen(), screen().endsWith("20Byte/100Byte|20%|"));
    }
}
