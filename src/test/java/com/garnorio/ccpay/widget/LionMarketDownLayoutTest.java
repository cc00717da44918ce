/*
 * Drives the client download bar on the section screen against the server that DownloadTaskTest
 * sets up. The bar must become visible and read "下载". Successive clicks must show a percentage,
 * then "继续" with a partial file at the package's download path, and then "安装". At that point the
 * file must match, byte for byte, what the server serves at the download URL.
 */
package com.garnorio.ccpay.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evvilio.mx.cc.R;
import com.garnorio.ccpay.app.community.CommunityPlateDetalActivity;
import com.garnorio.ccpay.bean.AppUpdateInfo;
import com.garnorio.ccpay.download.DownloadManager;
import com.garnorio.ccpay.download.DownloadTaskTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LionMarketDownLayoutTest {

    private Application app;
    private SdkServer server;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned server must be stopped after each test, as stop() does.
        server = DownloadTaskTest.setUp(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * text is a regular expression that must match the whole button label; the method clicks and
     * then polls until it does.
     */
    private void clickAndWaitFor(final LionMarketDownLayout bar, final String text) throws Exception {
        bar.getButton().performClick();
        DownloadTaskTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getButton().getText().toString().matches(text);
            }
        });
    }

    @Test
    public void sectionScreensBarDownloadsTheClientWithProgressPauseAndResume() throws Exception {
        Intent intent = new Intent(app, CommunityPlateDetalActivity.class).putExtra("title", "社区");
        Activity section = Robolectric.buildActivity(CommunityPlateDetalActivity.class, intent).setup().get();
        final LionMarketDownLayout bar = (LionMarketDownLayout) section.findViewById(R.id.layout_notice_down_ccplay);
        // The bar can become visible after setup returns, so the test polls before asserting.
        DownloadTaskTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, bar.getVisibility());
        AppUpdateInfo info = DownloadTaskTest.clientInfo(app);
        assertEquals("下载", bar.getButton().getText().toString());

        // "[1-9][0-9]?%" matches 1% to 99%, for example "42%", but not "0%" or "100%", so the
        // download must have started and not already finished.
        clickAndWaitFor(bar, "[1-9][0-9]?%");
        clickAndWaitFor(bar, "继续");
        File file = new File(DownloadManager.getApkPath(info.packageName));
        long paused = file.length();
        // A length strictly between zero and the full size shows that pausing kept a partial file.
        assertTrue(paused > 0 && paused < info.downloadSize);

        clickAndWaitFor(bar, "安装");
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Fetches the served bytes again, so a resume that skipped or repeated a range fails the
        // comparison.
        try (InputStream in = new URL(info.downloadUrl).openStream()) {
            byte[] buf = new byte[8192];
            // The loop ends once read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                served.write(buf, 0, n);
            }
        }
        assertArrayEquals(served.toByteArray(), Files.readAllBytes(file.toPath()));
    }
}
