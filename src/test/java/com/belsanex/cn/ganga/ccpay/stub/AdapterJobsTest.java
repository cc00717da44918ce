package com.belsanex.cn.ganga.ccpay.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.HelpActivity;
import com.garnorio.ccpay.app.SystemMsgListActivity;
import com.garnorio.ccpay.app.UserCenterActivity;
import com.garnorio.ccpay.app.community.CommunityPlateDetalActivity;
import com.garnorio.ccpay.app.user.MyWalletOrderInfoPayActivity;
import com.garnorio.ccpay.dialog.DialogManager;
import com.garnorio.ccpay.dialog.LoginDialog;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.Stats;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.platform.AndroidPlatform;
import org.cocos2dx.javascript.platform.LoginHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.SdkServer;

/** The game's jobs through the channel adapter, each from the launcher with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdapterJobsTest {

    private Application app;
    /** The manifest's api_url. */
    private Uri api;
    private SdkServer server;
    private AppActivity game;
    private AndroidPlatform platform;
    /** What the game's listeners hear. */
    private final List<String> heard = new ArrayList<>();
    private final SFOnlinePayResultListener payResult = new SFOnlinePayResultListener() {
        public void onSuccess(String result) { heard.add("success " + result); }
        public void onFailed(String reason) { heard.add("failed " + reason); }
        public void onOderNo(String orderId) { heard.add("order"); }
    };
    private final SFOnlineLoginListener loginResult = new SFOnlineLoginListener() {
        public void onLoginSuccess(SFOnlineUser user, Object extra) { heard.add("success"); }
        public void onLoginFailed(String reason, Object extra) { heard.add(reason + " " + extra); }
        public void onLogout(Object extra) { heard.add("logout"); }
    };

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        api = Uri.parse(pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("api_url"));
        // The server listens on api_url's port, so the SDK's requests reach it.
        server = new SdkServer(api.getPort());
        // CCPaySdk and DialogManager are singletons, so an earlier test's listener, session and
        // login dialog are cleared before the launch.
        CCPaySdk.getInstance().setOnChangeAccountListener(null);
        CCPaySdk.getInstance().onOffline();
        DialogManager.getInstance().dismissLoginDialog();
        Stats.initConfig(app);
        // setup() runs create, start and resume on the launcher's intent.
        game = Robolectric.buildActivity(AppActivity.class,
                pm.getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // AppActivity keeps its platform private, so it is read by reflection.
        platform = (AndroidPlatform) field(game, "platform");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Object field(Object of, String name) throws Exception {
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so work
     * posted from other threads runs; fails if still not done.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Ids are looked up by name at run time; works on a dialog, an activity or a view.
     */
    private View view(Object in, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return in instanceof Dialog ? ((Dialog) in).findViewById(id)
                : in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private void click(Object in, String name) {
        view(in, name).performClick();
        // Idles so work posted by the click runs before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id on a window of the window manager, else null. */
    private View onWindow(String name) {
        // The floating icon and menu are windows of their own, outside the activity's views; only
        // attached windows count.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : wm.getViews()) {
            if (window.isAttachedToWindow() && view(window, name) != null) {
                return view(window, name);
            }
        }
        return null;
    }

    private String lastTold() {
        // Throws if no script has been evaluated yet.
        List<String> told = Cocos2dxJavascriptJavaBridge.told();
        return told.get(told.size() - 1);
    }

    /** The game (or the SDK) asks for a login; the player logs in as the user in the dialog. */
    private void logIn(Runnable ask, String user) throws Exception {
        ask.run();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        ((TextView) view(login, "dlg_edit_input_account")).setText(user);
        ((TextView) view(login, "dlg_edit_account_pwd")).setText("123456");
        click(login, "dlg_tv_goto_game");
        // Lets the dialog's delayed work run before waiting for the SDK's user id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> !CCPaySdk.getInstance().getUserId().isEmpty());
    }

    /** The started intent for the screen, skipping other starts. */
    private Intent started(Class<?> screen) throws Exception {
        Intent[] found = {null};
        await(() -> {
            // Drains the started activities until the screen is found; the others are dropped.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The game's pay listener becomes the recorder of what it hears. */
    private void listenToPay() throws Exception {
        Field listener = AndroidPlatform.class.getDeclaredField("payListener");
        listener.setAccessible(true);
        listener.set(platform, payResult);
    }

    /** Opens the order screen of the started intent and pays with Alipay, which answers unpaid. */
    private void payWithAlipay(Intent order) {
        MyWalletOrderInfoPayActivity screen =
                Robolectric.buildActivity(MyWalletOrderInfoPayActivity.class, order).setup().get();
        ((ViewGroup) view(screen, "activity_user_order_info_channel_list")).getChildAt(0).performClick();
    }

    @Test
    public void initStartsTheSdkAndResumeShowsTheFloatingIconAndCountsIt() {
        assertSame(game, CCPaySdk.getInstance().getContext());
        assertTrue(CCPaySdk.getInstance().getOnAccountPwdChangeListener()
                instanceof AccountPwdChangeListener);
        assertTrue(onWindow("layout_floating_icon").isShown());
        // The resume in setup() is counted once, under the activity's class name plus ".resume".
        assertEquals(1, app.getSharedPreferences("ccpay_stats", Context.MODE_PRIVATE)
                .getInt(AppActivity.class.getName() + ".resume", 0));
    }

    @Test
    public void gameLoginTellsTheGameAndTheCheckServerAcceptsTheSession() throws Exception {
        logIn(platform::loginPlatform, "player1");
        // player1's uid is 10001; the token follows as the second quoted argument.
        await(() -> lastTold().startsWith("platformCallback.loginPlatformSuccess(\"10001\", \""));
        Object helper = field(platform, "helper");
        assertEquals("C0001", ((SFOnlineUser) field(helper, "onlineUser")).getChannelId());
        // The check server's answer arrives later, so the flag is awaited.
        await(() -> (Boolean) field(helper, "login"));
        // The check server refuses the session for another user's uin.
        String token = ((SFOnlineUser) field(helper, "onlineUser")).getToken();
        assertEquals("FAILED", LoginHelper.executeHttpGet("http://" + api.getEncodedAuthority()
                + "/cp/user/paylog/checkLoginP?app=P1001&sdk=C0001&uin=10002&sess="
                + java.net.URLEncoder.encode(token, "utf-8")));
    }

    @Test
    public void cancelledLoginReachesOnLoginFailed() {
        SFOnlineHelper.setLoginListener(game, loginResult);
        platform.loginPlatform();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel arrives as reason "cancel" with extra "Login".
        assertEquals("[cancel Login]", heard.toString());
    }

    @Test
    public void gamePayOpensTheOrderScreenOfThePayPointAndTheUnpaidResultReachesTheGame() throws Exception {
        logIn(platform::loginPlatform, "player1");
        listenToPay();
        // Six diamonds named 60钻石 map to the pay point diamond_60.
        platform.payfor("{\"extra\": \"uid:7|sid:3\", \"dimond\": \"6\", \"g_name\": \"60钻石\","
                + " \"ext\": {\"notifyUrl\": \"http://game.example/notify\"}}");
        Intent order = started(MyWalletOrderInfoPayActivity.class);
        assertEquals("diamond_60", order.getStringExtra("productId"));
        payWithAlipay(order);
        await(() -> heard.size() == 2);
        // The order number is heard first, then the failure with reason "failed".
        assertEquals("[order, failed failed]", heard.toString());
    }

    @Test
    public void anOrderRefusedOrWithoutAPayPointReachesTheGameAsFailed() throws Exception {
        listenToPay();
        // Without a login the order is refused.
        platform.payfor("{\"extra\": \"uid:7\", \"dimond\": \"6\", \"g_name\": \"60钻石\"}");
        await(() -> heard.size() == 2);
        assertEquals("[order, failed failed]", heard.toString());

        platform.payfor("{\"extra\": \"uid:7\", \"dimond\": \"7\", \"g_name\": \"60钻石\"}");
        // Not awaited: both results are heard before payfor returns.
        assertEquals("order", heard.get(2));
        // Seven diamonds have no pay point; the reason is 32 hex characters.
        assertTrue(heard.get(3).matches("failed [0-9a-f]{32}"));
    }

    @Test
    public void switchAccountTellsTheGameAndItsNextLoginTakesTheNewUser() throws Exception {
        boolean[] done = {false};
        // player2 is registered first so the SDK's login dialog can sign in as it.
        new RegisterByUsernameRequest(app, "player2", "123456", new NoOpListener() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        }).execute();
        await(() -> done[0]);
        logIn(platform::loginPlatform, "player1");
        // Logging out opens the SDK's login dialog, and signing in as player2 there is a switch of
        // account.
        logIn(platform::logoutPlatform, "player2");
        await(() -> lastTold().equals("platformCallback.loginoutSuccess()"));
        // The switched account is taken up without a dialog, so the result is checked without
        // waiting.
        platform.loginPlatform();
        assertTrue(lastTold().startsWith("platformCallback.loginPlatformSuccess(\"10003\", \""));
    }

    @Test
    public void passwordChangeInTheUserCentreTakesTheSdkOffline() throws Exception {
        logIn(platform::loginPlatform, "player1");
        await(() -> "10001".equals(CCPaySdk.getInstance().getUserId()));
        SFOnlineHelper.setLoginListener(game, loginResult);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The user centre loads its user info after setup, so it is awaited.
        await(() -> centre.userInfo != null);
        click(centre, "ac_update_pwd_tv");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) view(dialog, "dlg_input_old_pwd")).setText("123456");
        ((TextView) view(dialog, "dlg_input_new_pwd")).setText("654321");
        ((TextView) view(dialog, "dlg_input_second_pwd")).setText("654321");
        click(dialog, "dlg_sure");
        await(() -> !heard.isEmpty());
        // The change reaches the login listener as reason "failed" with extra "initChangeAccount".
        assertEquals("[failed initChangeAccount]", heard.toString());
        assertEquals("", CCPaySdk.getInstance().getUserId());
    }

    @Test
    public void roleDataOfEachActionReachesTheAggregator() {
        // The aggregator's role data grows across tests, so only entries added here are compared.
        int before = SFOnlineHelper.roleData().size();
        String role = "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":\"3\"";
        // No action gives setRoleData, 18 gives createrole, 17 gives levelup; zoneId "3" becomes
        // zoneName "server3".
        platform.submitExtendData("{" + role + "}");
        platform.submitExtendData("{\"action\":\"18\"," + role + "}");
        platform.submitExtendData("{\"action\":\"17\"," + role + "}");
        List<String> kept = SFOnlineHelper.roleData();
        assertEquals(Arrays.asList("[setRoleData, r1, Hero, 12, 3, server3]",
                "[setData, createrole, {" + role + ",\"zoneName\":\"server3\"}]",
                "[setData, levelup, {" + role + ",\"zoneName\":\"server3\"}]"),
                kept.subList(before, kept.size()));
    }

    @Test
    public void extendedPayOpensTheOrderScreenAtAFixedOrCustomPrice() throws Exception {
        logIn(platform::loginPlatform, "player1");
        SFOnlineHelper.payExtend(game, 250, "60钻石", "diamond_60", "{\"paytype\":\"customprice\"}",
                4, "cb", null, payResult);
        // A custom price sends the money to the order screen.
        assertEquals("10.00", started(MyWalletOrderInfoPayActivity.class).getStringExtra("money"));

        SFOnlineHelper.payExtend(game, 250, "60钻石", "diamond_60", "{\"paytype\":\"fixprice\"}",
                4, "cb", null, payResult);
        Intent fixed = started(MyWalletOrderInfoPayActivity.class);
        assertEquals("diamond_60", fixed.getStringExtra("productId"));
        // A fixed price sends the pay point and no money.
        assertNull(fixed.getStringExtra("money"));
        payWithAlipay(fixed);
        await(() -> heard.size() == 3);
        assertEquals("[order, order, failed failed]", heard.toString());
    }

    @Test
    public void anExtendedPayWithoutAnItemCodeReachesTheGameAsFailed() {
        SFOnlineHelper.payExtend(game, 250, "60钻石", "", "{\"paytype\":\"fixprice\"}",
                4, "cb", null, payResult);
        // Without an item code the failure is heard before payExtend returns.
        assertEquals("order", heard.get(0));
        assertTrue(heard.get(1).matches("failed [0-9a-f]{32}"));
    }

    @Test
    public void floatingMenuOpensEachScreenAndItsUserCentreSwitchesTheAccount() throws Exception {
        String[] items = {"user", "community", "msg", "help"};
        Class<?>[] screens = {UserCenterActivity.class, CommunityPlateDetalActivity.class,
            SystemMsgListActivity.class, HelpActivity.class};
        Intent[] opened = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            click(onWindow("layout_floating_icon"), "layout_floating_icon");
            // Opening the menu takes the icon off the windows, so each round starts by clicking it
            // again.
            assertNull(onWindow("layout_floating_icon"));
            click(onWindow("layout_floating_menu_" + items[i]), "layout_floating_menu_" + items[i]);
            opened[i] = started(screens[i]);
        }
        assertEquals("社区", opened[1].getStringExtra("title"));
        click(Robolectric.buildActivity(UserCenterActivity.class, opened[0]).setup().get(),
                "ac_change_account_tv");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }
}
