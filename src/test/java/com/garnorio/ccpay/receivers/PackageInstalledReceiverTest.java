/*
 * Tests the package-change receiver with an empty file placed at the download path for one
 * package. After a package-added broadcast for a package the shadow package manager knows, that
 * file must be gone, a toast ending in the deletion text must show and one verbose entry must name
 * the package. A package-removed broadcast must leave the file and log only one warning. The
 * listener is added to the shared LogDispatcher in setUp and removed in tearDown, so entries from
 * other tests do not collect here.
 */
package com.garnorio.ccpay.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.garnorio.ccpay.download.DownloadManager;
import com.garnorio.ccpay.events.LogDispatcher;
import com.garnorio.ccpay.events.LogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackageInstalledReceiverTest {

    private static final String PKG = "com.garnorio.market";
    /**
     * Holds entries prefixed with their level, so comparing the whole list's toString, such as
     * "[verbose com.garnorio.market]", shows there was exactly one entry of that level.
     */
    private final List<String> logged = new ArrayList<>();
    private final LogListener log = new LogListener() {
        public void onVerbose(String message) {
            logged.add("verbose " + message);
        }

        public void onWarning(String message) {
            logged.add("warning " + message);
        }
    };
    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LogDispatcher.getInstance().addListener(log);
        // Robolectric registers the manifest's receivers without their <data> scheme; give it back.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof PackageInstalledReceiver) {
                // Without the scheme the filter would not match intents whose data is a "package:"
                // URI, and the receiver would never run.
                wrapper.intentFilter.addDataScheme("package");
            }
        }
        apk = new File(DownloadManager.getApkPath(PKG));
        // createNewFile returns false when the file already exists, so setup fails unless this
        // test created the file that the exists checks below look at.
        assertTrue(apk.createNewFile());
    }

    @After
    public void tearDown() {
        LogDispatcher.getInstance().removeListener(log);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedPackageLosesItsDownloadedFile() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // Makes the package known to the shadow package manager before the added broadcast
        // arrives.
        shadowOf(app.getPackageManager()).installPackage(info);
        broadcast(Intent.ACTION_PACKAGE_ADDED);

        assertFalse(apk.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("安装包已删除"));
        assertEquals("[verbose " + PKG + "]", logged.toString());
    }

    @Test
    public void removedPackageIsOnlyLogged() {
        broadcast(Intent.ACTION_PACKAGE_REMOVED);

        assertTrue(apk.exists());
        assertEquals("[warning " + PKG + "]", logged.toString());
    }
}
