/*
 * Robolectric tests for the first-run device report sent by IjmTools.initIjm. An SdkServer listens
 * on the port from the manifest's api_url meta-data, and DevInfo.getPostValue tells whether a
 * report got through. One test checks that a second init after a success sends nothing. The other
 * checks that a refused report leaves the flag false and is sent again on the next init.
 */
package com.dorrorix.loadingprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DevInfoTest {

    private Application app;
    private int port;
    private SdkServer server;

    @Before
    public void init() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Only the port of api_url is used, so the servers below listen where the report is sent.
        port = Uri.parse(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url")).getPort();
        // The phone-state permission and a fixed device id give the report a known deviceid, which
        // is checked later.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
    }

    @After
    public void stop() {
        // A test that fails before creating its SdkServer leaves this null.
        if (server != null) {
            server.stop();
        }
    }

    private static void awaitReported() throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about five seconds), and returns quietly on
        // timeout so the assertions report the failure.
        for (int i = 0; i < 500 && !DevInfo.getPostValue(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void firstRunReportReachesTheServerOnce() throws Exception {
        server = new SdkServer(port);
        IjmTools.initIjm(app);
        awaitReported();
        // A second init after a success must send nothing; the 300 ms sleep gives any extra report
        // time to arrive before counting.
        IjmTools.initIjm(app);
        Thread.sleep(300);

        List<JSONObject> reports = server.reports();
        assertEquals(1, reports.size());
        assertEquals(app.getPackageName(), reports.get(0).getString("gameid"));
        assertEquals("860000000000001", reports.get(0).getString("deviceid"));
    }

    @Test
    public void reportTheServerRefusesIsSentOnTheNextStart() throws Exception {
        CountDownLatch refused = new CountDownLatch(1);
        // A plain HttpServer on the same port answers 503 with no body, playing a busy server.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            refused.countDown();
        });
        busy.start();
        IjmTools.initIjm(app);
        assertTrue(refused.await(5, TimeUnit.SECONDS));
        // Stopped before the SdkServer binds the same port.
        busy.stop(0);
        assertFalse(DevInfo.getPostValue());

        server = new SdkServer(port);
        IjmTools.initIjm(app);
        awaitReported();
        assertEquals(1, server.reports().size());
    }
}
