/*
 * Exercises download tasks against an SdkServer. setUp resets the download singletons, gives
 * storage free blocks and starts the server. clientInfo asks the server for the client package's
 * URL and size. download adds a task through CCPaySdkApplicationUtils and waits until the task has
 * left DownloadManager's task map with a record state of 3 or more. The tests cover a finished
 * download and its install intent, a task bound to a progress layout while running, a pause and
 * resume against a URL of its own, a missing server file and storage with no free space.
 */
package com.garnorio.ccpay.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.bean.AppUpdateInfo;
import com.garnorio.ccpay.bean.NamedRecord;
import com.garnorio.ccpay.net.request.ClientPackageDownloadRequest;
import com.garnorio.ccpay.sdk.CCPaySdkApplicationUtils;
import com.garnorio.ccpay.widget.LionMarketDownLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private Application app;
    private SdkServer server;

    /** Starts the stand-in server, gives the storage free space and the download singletons this application. */
    public static SdkServer setUp(Application app) throws Exception {
        // Clears the static "instance" field of both singletons by reflection, so they are built
        // again for this application instead of keeping an earlier test's state.
        for (Class type : new Class[] {DownloadManager.class, CCPaySdkApplicationUtils.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        CCPaySdkApplicationUtils.getInstance(app);
        // The arguments are block count, free blocks and available blocks for each path. One
        // thousand of each counts as free space here, and the full-storage test overrides them
        // with zeros.
        ShadowStatFs.registerStats("/sdcard", 1000, 1000, 1000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        return new SdkServer(Uri.parse(url).getPort());
    }

    /** The client package as the SDK asks the server for it. */
    public static AppUpdateInfo clientInfo(Application app) throws Exception {
        // The request is polled through getPackageInfo, which is set once the server's response
        // has been handled. The listener does nothing.
        final ClientPackageDownloadRequest request = new ClientPackageDownloadRequest(app, new NoOpListener());
        request.execute();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return request.getPackageInfo() != null;
            }
        });
        return request.getPackageInfo();
    }

    /** Lets the background work go on and runs its callbacks on the main looper until done holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Waits up to 1000 rounds of about 10 ms without failing on timeout, so callers check the
        // outcome themselves. The extra idle afterwards runs callbacks posted just as the
        // condition turned true.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = setUp(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private NamedRecord download(final String url, String path, long size) throws Exception {
        // The size is narrowed to int for addDownloadTask.
        CCPaySdkApplicationUtils.addDownloadTask(url, "client", path, "", "com.garnorio.market", "sdk", (int) size);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                NamedRecord record = DownloadManager.getInstance(app).findByUrl(url);
                // Any state of 3 or more counts as an end once the task has also left the tasks
                // map, so failing tests can use this helper too.
                return record != null && record.state >= 3 && !DownloadManager.getInstance(app).tasks.containsKey(url);
            }
        });
        return DownloadManager.getInstance(app).findByUrl(url);
    }

    @Test
    public void addedTaskDownloadsToTheEndThenInstallsTheFile() throws Exception {
        AppUpdateInfo info = clientInfo(app);
        String path = new File(app.getFilesDir(), "client.apk").getPath();
        NamedRecord record = download(info.downloadUrl, path, info.downloadSize);

        assertEquals(3, record.state);
        assertEquals("com.garnorio.market", record.packageName);
        assertEquals(path, record.description);
        assertEquals(info.downloadSize, new File(path).length());
        // After a finished download the test expects the record's count and rank to be equal.
        assertEquals(record.count, record.rank);
        // The finished file must be handed to an install activity: ACTION_VIEW on the file URI
        // with the package-archive MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(path)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载成功~", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until a download has written its first bytes to path. */
    private static void started(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(path).length() > 0;
            }
        });
    }

    @Test
    public void aLayoutBoundToARunningTaskLetsItDownloadToTheEnd() throws Exception {
        AppUpdateInfo info = clientInfo(app);
        String path = new File(app.getFilesDir(), "client.apk").getPath();
        CCPaySdkApplicationUtils.addDownloadTask(info.downloadUrl, "client", path, "", "com.garnorio.market", "sdk",
                (int) info.downloadSize);
        started(path);
        // The notice layout is inflated by name and bound to the running task's holder. download
        // then adds the same URL again, and the wait ends when that one record finishes with the
        // whole file.
        LionMarketDownLayout bar = (LionMarketDownLayout) CommonUtils.inflateLayout(app,
                CommonUtils.getLayoutId(app, "layout_notice_down_ccplay"));
        ((DownloadTask) DownloadManager.getInstance(app).tasks.get(info.downloadUrl))
                .bindLayout(new DownloadLayoutHolder(bar));
        NamedRecord record = download(info.downloadUrl, path, info.downloadSize);
        assertEquals(3, record.state);
        assertEquals(info.downloadSize, new File(path).length());
    }

    @Test
    public void aPausedDownloadResumedFromAServerIgnoringRangeEndsWithTheWholeFile() throws Exception {
        AppUpdateInfo info = clientInfo(app);
        // Swapping "client" for "plain" in the URL points at a server path that, by the test's
        // name, ignores Range. The resume must still leave exactly downloadSize bytes.
        final String url = info.downloadUrl.replace("client", "plain");
        String path = new File(app.getFilesDir(), "plain.apk").getPath();
        CCPaySdkApplicationUtils.addDownloadTask(url, "client", path, "", "com.garnorio.market", "sdk",
                (int) info.downloadSize);
        started(path);
        // The test waits for state 4, then checks that only part of the file was written.
        DownloadManager.getInstance(app).pauseTask(url, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadManager.getInstance(app).findByUrl(url).state == 4;
            }
        });
        long paused = new File(path).length();
        assertTrue(paused > 0 && paused < info.downloadSize);

        NamedRecord record = download(url, path, info.downloadSize);
        assertEquals(3, record.state);
        assertEquals(info.downloadSize, new File(path).length());
        assertEquals(record.count, record.rank);
    }

    @Test
    public void missingFileOnTheServerFailsTheTask() throws Exception {
        AppUpdateInfo info = clientInfo(app);
        String path = new File(app.getFilesDir(), "gone.apk").getPath();
        // A URL with "gone" in place of "client" must end the task in state 5 with no install
        // activity started.
        assertEquals(5, download(info.downloadUrl.replace("client", "gone"), path, info.downloadSize).state);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fullStorageStopsTheTaskBeforeItDownloads() throws Exception {
        // With zero free and available blocks the task must end in state 6 without writing any
        // bytes.
        ShadowStatFs.registerStats("/sdcard", 1000, 0, 0);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0);
        AppUpdateInfo info = clientInfo(app);
        String path = new File(app.getFilesDir(), "client.apk").getPath();
        assertEquals(6, download(info.downloadUrl, path, info.downloadSize).state);
        assertEquals(0, new File(path).length());
    }
}
