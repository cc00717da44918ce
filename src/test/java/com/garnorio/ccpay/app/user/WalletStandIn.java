package com.garnorio.ccpay.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.app.UserCenterActivity;
import com.garnorio.ccpay.e.b.pay.ChoosePayChannel;
import com.garnorio.ccpay.e.b.pay.MoneyPay;
import com.garnorio.ccpay.net.request.CreateBuyOrderRequest;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;

import java.util.concurrent.Callable;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/** The stand-in server at the manifest's api_url, and a login through the request layer. */
final class WalletStandIn {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SdkServer server;

    /**
     * The server is started on the port of the manifest's api_url.
     */
    WalletStandIn() throws Exception {
        String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        server = new SdkServer(Uri.parse(url).getPort());
    }

    void stop() {
        server.stop();
        // Clears the token, so the next test does not send a stale login.
        BaseRequest.setToken("");
    }

    /** Logs the seeded player in and hands its token to the request layer. */
    void loginPlayer() throws Exception {
        BaseRequest.setToken(run(done -> new LoginRequest(context, "player1", "123456", done)).getToken());
    }

    /** Registers a new account, which has no coupons and no bills, and logs it in. */
    void loginNewAccount(String name) throws Exception {
        BaseRequest.setToken(run(done -> new RegisterByUsernameRequest(context, name, "secret", done)).getToken());
    }

    /** Creates the buy order of the game item (at the price, when given) and returns its number. */
    String order(String item, String price) throws Exception {
        // The game order id is always "G1"; only the server's transaction number comes back.
        return run(done -> new CreateBuyOrderRequest(context, "G1", item, price, done)).getOrder().transactionNo;
    }

    /** Pays the order from the wallet, as the order screen's 星币 channel does. */
    void payFromWallet(String transactionNo) throws Exception {
        // The channel is chosen first, and MoneyPay runs only after that request has ended.
        run(done -> new ChoosePayChannel(context, transactionNo, "ccplaypay", null, "v3.sdk.choosePayChannel", done));
        run(done -> new MoneyPay(context, transactionNo, done));
    }

    /** Builds the request with a listener that notes its end, runs it and waits for that end. */
    private static <T extends BaseRequest> T run(Function<ResponseListener, T> build) throws Exception {
        final boolean[] done = {false};
        // Only the end of a request is noted; the caller reads the outcome from the returned
        // request.
        T request = build.apply(new Done(done));
        request.execute();
        await(() -> done[0]);
        return request;
    }

    /** Opens the user centre, taps the entry and builds the screen that the entry starts. */
    static <T extends Activity> T openFromUserCenter(int entryId, Class<T> screen) {
        UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
        centre.findViewById(entryId).performClick();
        // The entry's start must be the next one queued; any other screen fails the assert.
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Runs the main looper, letting request threads work, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms. The sleep lets request threads run before idle runs what they
        // posted.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static final class Done extends NoOpListener {
        private final boolean[] done;

        Done(boolean[] done) {
            this.done = done;
        }

        @Override
        public void onFinish() {
            done[0] = true;
        }
    }
}
