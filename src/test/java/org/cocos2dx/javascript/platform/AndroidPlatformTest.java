/*
 * Tests how AndroidPlatform turns the game's JSON requests into calls on the channel aggregator,
 * and how it handles a login. Before each test, the app metadata's "adapter_factory" names
 * RecordingAdapter, an AppActivity is launched and a new AndroidPlatform is initialised with it.
 * The adapter's static call list is then cleared, so only each test's own calls remain. Results
 * are read from the recorded calls, the engine bridge's messages, the latest toast or the first
 * byte a local socket receives.
 */
package org.cocos2dx.javascript.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {

    /** The channel adapter that the aggregator loads, as a recorder of what it is handed. */
    public static final class RecordingAdapter implements IAdapterFactory {
        /**
         * Static because the factory is named by class in metadata rather than handed over as an
         * instance; it is shared by every test, hence the clear in setup.
         */
        static final List<Object[]> calls = new ArrayList<>();

        /**
         * Each call on the proxy is recorded with the method name in slot 0, overwriting the first
         * argument, followed by the remaining arguments, and returns null. For example, a pay call
         * whose second argument is a PayInfo is stored as ["pay", thatInfo].
         */
        private static <T> T recorder(Class<T> role) {
            return role.cast(Proxy.newProxyInstance(role.getClassLoader(), new Class<?>[] {role},
                    (proxy, method, args) -> {
                        Object[] call = new Object[args.length];
                        call[0] = method.getName();
                        System.arraycopy(args, 1, call, 1, args.length - 1);
                        calls.add(call);
                        return null;
                    }));
        }

        public IExtend extend() { return recorder(IExtend.class); }
        public ICharger charger() { return recorder(ICharger.class); }
        public IActivityStub activityStub() { return recorder(IActivityStub.class); }
        public IExiter exiter() { return recorder(IExiter.class); }
        public IUserManager userManager() { return recorder(IUserManager.class); }
    }

    private Context context;
    private AndroidPlatform platform;

    @Before
    public void launchWithTheRecordingAdapter() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData
                .putString("adapter_factory", RecordingAdapter.class.getName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        platform = new AndroidPlatform();
        platform.initPlatform(activity);
        // Drops whatever initPlatform handed to the adapter, so index 0 is the test's first call.
        RecordingAdapter.calls.clear();
    }

    @Test
    public void submitExtendDataHandsEachActionsRoleDataToTheAggregator() {
        String role =
                "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":\"3\"";
        // Three cases: no action, action "18" and action "17".
        platform.submitExtendData("{" + role + "}");
        platform.submitExtendData("{\"action\":\"18\"," + role + ",\"zoneName\":\"North\"}");
        platform.submitExtendData("{\"action\":\"17\"," + role + "}");

        List<String> calls = new ArrayList<>();
        for (Object[] call : RecordingAdapter.calls) {
            calls.add(Arrays.toString(call));
        }
        // zoneId "3" becomes "server3" in the role data and in the levelup's zoneName, while
        // createrole keeps the given zoneName "North".
        assertEquals(Arrays.asList("[setRoleData, r1, Hero, 12, 3, server3]",
                "[setData, createrole, {" + role + ",\"zoneName\":\"North\"}]",
                "[setData, levelup, {" + role + ",\"zoneName\":\"server3\"}]"), calls);
    }

    @Test
    public void payforHandsThePriceInFenTheItemAndTheNotifyUrlToTheAggregator() {
        // dimond "6" must become unitPrice 600 in fen, and extra "uid:7|sid:3" gains "|pt:" as
        // callbackInfo.
        platform.payfor("{\"extra\": \"uid:7|sid:3\", \"dimond\": \"6\", \"g_name\": \"60钻石\","
                + " \"ext\": {\"notifyUrl\": \"http://game.example/notify\"}}");

        Object[] pay = RecordingAdapter.calls.get(0);
        assertEquals("pay", pay[0]);
        PayInfo info = (PayInfo) pay[1];
        assertEquals(600, info.unitPrice);
        assertEquals(1, info.defaultCount);
        assertEquals("60钻石", info.itemName);
        assertEquals("http://game.example/notify", info.notifyUrl);
        assertEquals("uid:7|sid:3|pt:", info.callbackInfo);
    }

    @Test
    public void loginTellsTheGameAndASessionTheCheckServerDidNotIssueIsRefused() throws Exception {
        String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        SdkServer server = new SdkServer(Uri.parse(url).getPort());
        try {
            // "forged" is a token the local server never issued.
            platform.onLoginSuccess(new SFOnlineUser("C0001", "10001", "player1",
                    "forged", "P1001"), "Login");
            List<String> told = Cocos2dxJavascriptJavaBridge.told();
            // The game hears the second and fourth user values before the server check completes.
            assertEquals("platformCallback.loginPlatformSuccess(\"10001\", \"forged\")",
                    told.get(told.size() - 1));
            // Polls for up to about 5 s (500 × 10 ms), running the main looper each time so a
            // toast posted after the check's reply can appear.
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // This toast shows the server refused the session.
            assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLoginCheckTakesTheSchemeOfTheServerSetting() throws Exception {
        // Binds an ephemeral loopback port with a backlog of 1; the 5 s accept timeout makes the
        // test fail rather than hang if no connection comes.
        try (ServerSocket check = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            check.setSoTimeout(5000);
            shadowOf(context.getPackageManager())
                    .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo
                    .metaData.putString("api_url",
                            "https://127.0.0.1:" + check.getLocalPort() + "/api");
            platform.onLoginSuccess(new SFOnlineUser("C0001", "10001", "player1",
                    "token", "P1001"), "Login");
            try (Socket request = check.accept()) {
                InputStream in = request.getInputStream();
                // A TLS record begins with its content type byte, while a plain HTTP request would
                // begin with the method's first letter.
                assertEquals("a TLS handshake record, not a plain GET", 0x16, in.read());
            }
        }
    }
}
