/*
 * Robolectric tests that run the register, login, check-account and quick-register-info requests,
 * and a composite of them, against an SdkServer, and check the order of listener callbacks. Each
 * test gets a fresh server from startServer, on the port of the app's api_url meta-data, and
 * stopServer stops it afterwards. A Recorder logs each callback as a string. await alternates
 * short sleeps with idling the main looper so that callbacks posted from request threads get
 * delivered. Some tests stop the server early to show which paths still finish without it: a
 * cached reply and an empty composite.
 */
package com.garnorio.ccpay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.garnorio.ccpay.bean.LoginSession;
import com.garnorio.ccpay.net.request.CheckAccountRequest;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.net.request.QuickRegisterInfoRequest;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;
import com.garnorio.ccpay.storage.AccountStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private Context context;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The port is read from the api_url meta-data, so the server listens on the same port the
        // requests under test are sent to.
        String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        server = new SdkServer(Uri.parse(url).getPort());
    }

    @After
    public void stopServer() {
        // Runs after every test, including the tests that already stopped the server partway
        // through.
        server.stop();
    }

    /** Records the callbacks, in order. */
    static final class Recorder implements ResponseListener {
        /**
         * Entries read start, success, error plus code and message, then finish, so a whole run
         * compares as one List.toString string such as [start, success, finish].
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Keeps the argument of the last onSuccess; it stays null if only onError runs.
         */
        Object result;

        public void onStart() { calls.add("start"); }
        public void onSuccess(Object r) { result = r; calls.add("success"); }
        public void onError(int code, String msg) { calls.add("error " + code + " " + msg); }
        public void onFinish() { calls.add("finish"); }
    }

    /** Lets the request's thread finish and runs its callbacks on the main looper. */
    static void await(Recorder recorder) throws InterruptedException {
        // Polls at most 500 times at 10 ms each, about five seconds, and stops once finish is
        // logged. On timeout it returns silently, so a hang shows up as a failed assertion on
        // calls.
        for (int i = 0; i < 500 && !recorder.calls.contains("finish"); i++) {
            Thread.sleep(10);
            // Callbacks posted to the paused main looper only run when it is idled, so without
            // this the recorder would stay empty.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registerThenLoginReachesOnSuccessAndStoresTheAccount() throws Exception {
        Recorder registered = new Recorder();
        RegisterByUsernameRequest register =
                new RegisterByUsernameRequest(context, "alice", "secret", registered);
        register.execute();
        await(registered);
        // The registration must succeed first, because the login below uses the same credentials.
        assertEquals("[start, success, finish]", registered.calls.toString());

        Recorder loggedIn = new Recorder();
        LoginRequest login = new LoginRequest(context, "alice", "secret", loggedIn);
        login.execute();
        await(loggedIn);

        assertEquals("[start, success, finish]", loggedIn.calls.toString());
        // Matching user ids show that the login reached the account just registered.
        assertEquals(register.getUserId(), login.getUserId());
        assertNotNull(login.getToken());
        // The success result is a Pair: first holds status 200 and second holds the reply JSON,
        // whose authorization_token must equal the token the request exposes.
        assertEquals(200, ((Pair) loggedIn.result).first);
        assertEquals(login.getToken(),
                ((JSONObject) ((Pair) loggedIn.result).second).getString("authorization_token"));
        // A successful login is expected to have saved the account, so the first stored entry is
        // read back as a LoginSession.
        LoginSession stored = (LoginSession) AccountStore.loadAccounts(context).get(0);
        assertEquals("alice", stored.getUserName());
    }

    @Test
    public void wrongPasswordReachesOnErrorWithTheServersMessage() throws Exception {
        Recorder recorder = new Recorder();
        new LoginRequest(context, "player1", "wrong", recorder).execute();
        await(recorder);
        // A rejected password arrives as error code -1 with the server's message, followed by
        // finish, and no account is stored.
        assertEquals("[start, error -1 用户名或密码错误, finish]", recorder.calls.toString());
        assertTrue(AccountStore.loadAccounts(context).isEmpty());
    }

    @Test
    public void unreachableServerGivesTheErrorResult() throws Exception {
        // The server is stopped before execute, so the connection fails. The expected message is
        // taken from the request's own errorResult.second rather than written out here.
        server.stop();
        Recorder recorder = new Recorder();
        LoginRequest login = new LoginRequest(context, "player1", "123456", recorder);
        login.execute();
        await(recorder);
        assertEquals("[start, error -1 " + login.errorResult.second + ", finish]",
                recorder.calls.toString());
    }

    @Test
    public void cacheableReplyIsReusedWithoutTheServer() throws Exception {
        Recorder first = new Recorder();
        new QuickRegisterInfoRequest(context, first).execute();
        await(first);
        // The server stops after the first reply, so the second request can only succeed from a
        // cached copy of it.
        server.stop();

        Recorder second = new Recorder();
        QuickRegisterInfoRequest cached = new QuickRegisterInfoRequest(context, second);
        cached.execute();
        await(second);
        assertEquals("[start, success, finish]", second.calls.toString());
        assertEquals("10690000", cached.getSendNum());
    }

    @Test
    public void cancelledRequestCallsNothingBack() throws Exception {
        Recorder recorder = new Recorder();
        RegisterByUsernameRequest register =
                new RegisterByUsernameRequest(context, "bob", "secret", recorder);
        register.execute();
        // Cancelling right after execute still lets the worker finish its call, which sets the
        // user id, but no listener callback may be delivered.
        register.cancel();
        // First waits up to about five seconds for the worker to set the user id.
        for (int i = 0; i < 500 && register.getUserId() == null; i++) {
            Thread.sleep(10);
        }
        // It then waits and idles once more, so that any callback posted late would be recorded
        // before the empty check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(register.getUserId());
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void compositeRequestHandsEachPartItsOwnResult() throws Exception {
        final List<String> parts = new ArrayList<>();
        Recorder recorder = new Recorder();
        CompositeRequest composite = new CompositeRequest(context, recorder) {
            @Override
            protected void onPartResult(int pos, Object result) {
                parts.add(pos + "=" + result);
            }
        };
        // The parts have no listeners of their own. Part 0 is expected to yield true, part 1
        // (wrong password) to report nothing, and part 2 to yield JSON, while the composite's
        // listener still sees success.
        composite.setRequests(new CheckAccountRequest(context, "player1", null),
                new LoginRequest(context, "player1", "wrong", null),
                new QuickRegisterInfoRequest(context, null));
        composite.execute();
        await(recorder);

        assertEquals("[start, success, finish]", recorder.calls.toString());
        assertEquals(2, parts.size());
        assertEquals("0=true", parts.get(0));
        assertTrue(parts.get(1).startsWith("2={"));
        assertTrue(parts.get(1).contains("\"status\":\"normal\""));
    }

    @Test
    public void compositeWithoutPartsCompletesWithoutTheServer() throws Exception {
        server.stop();
        Recorder recorder = new Recorder();
        CompositeRequest composite = new CompositeRequest(context, recorder) {
            @Override
            protected void onPartResult(int pos, Object result) {
            }
        };
        // With no parts and the server stopped, the composite still reports start, success and
        // finish.
        composite.setRequests();
        composite.execute();
        await(recorder);
        assertEquals("[start, success, finish]", recorder.calls.toString());
    }
}
