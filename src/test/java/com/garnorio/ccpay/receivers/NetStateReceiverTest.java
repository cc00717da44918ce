/*
 * Checks that a connectivity broadcast stores the current connection state in private shared
 * preferences. The stored value is 1 while Robolectric's default active network is present, and 0
 * once the active network is cleared.
 */
package com.garnorio.ccpay.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {

    private int broadcastState(Application app) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast queued on the main looper, so the receiver has written the preference
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 is returned only when nothing was stored, so it fails both assertions.
        return app.getSharedPreferences("new_work_file", Context.MODE_PRIVATE).getInt("new_work_state_", -1);
    }

    @Test
    public void connectivityBroadcastSavesTheConnectionState() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, broadcastState(app));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, broadcastState(app));
    }
}
