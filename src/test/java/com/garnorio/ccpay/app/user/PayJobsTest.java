/*
 * Runs each payment channel that CCPaySdk.pay opens, against a local SdkServer and the PayTask,
 * PayActivity and OpenApiFactory classes, whose outcomes the tests set. Before each test it starts
 * the server, resets those outcomes to unpaid, initializes the SDK with a plain activity, logs
 * player1 in and sets the token. order() pays through the SDK with a callback that appends every
 * result code to codes, then builds the order screen from the intent it started. The other helpers
 * click a channel cell, wait for a dialog or for a started screen, and feed results back. Each
 * test then compares the whole sequence of codes: 200 where a payment went through and 201 where
 * it failed.
 */
package com.garnorio.ccpay.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.GameAvaliableCouponActivity;
import com.garnorio.ccpay.app.WebViewActivity;
import com.garnorio.ccpay.dialog.CheckBalanceDialog;
import com.garnorio.ccpay.dialog.GameCardChoiceDialog;
import com.garnorio.ccpay.dialog.NoticeDialog;
import com.garnorio.ccpay.js.WxPayJs;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.unionpay.uppay.PayActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayArea;
import standin.SdkServer;

/** Each pay job from CCPaySdk.pay, against the stand-in server and the payment SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** The channel cells in the stand-in's order. */
    private static final int ALIPAY = 0, WEIXIN = 1, UNIONPAY = 2, QQPAY = 3, RECHARGECARD = 4, GAMECARD = 5,
            CCPLAY = 6;

    /**
     * Shared by the helpers, which resolve views by name against it and read the screens it
     * started.
     */
    private Application app;
    private SdkServer server;
    /**
     * Every result code reported to a pay callback in this test, in arrival order; awaitCodes
     * compares against all of it.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        server = new SdkServer(Uri.parse(url).getPort());
        PayTask.setResultStatus(null);
        PayActivity.setPayResult(null);
        // These setters are static, so resetting them makes each test start with unpaid outcomes.
        OpenApiFactory.setPaid(false);
        // The SDK needs an activity; a plain, set-up Activity is enough.
        CCPaySdk.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // A one-element array lets the listener set a flag that waitFor can read.
        final boolean[] done = {false};
        LoginRequest login = new LoginRequest(app, "player1", "123456", new NoOpListener() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        login.execute();
        waitFor(() -> done[0]);
        BaseRequest.setToken(login.getToken());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of a 10 ms sleep and a main-looper idle, about 5 seconds; the final
        // assert turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The next intent started for the given screen class (or with the given scheme), skipping others. */
    private Intent started(Object what) throws Exception {
        // A class argument is matched by its name; any other argument is taken as a scheme, e.g.
        // "qqPay1001".
        String name = what instanceof Class ? ((Class<?>) what).getName() : (String) what;
        Intent[] found = {null};
        waitFor(() -> {
            // Drains the application's started intents until one matches, by component class name
            // or else by scheme; intents that do not match are consumed and dropped, so later
            // calls never see them.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getScheme())
                        ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View view(Object in, String name) {
        int id = CommonUtils.getResourceId(RuntimeEnvironment.getApplication(), name, "id");
        // Searches a Dialog's views when given a dialog, otherwise the activity's.
        return in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private static String text(Object in, String name) {
        return ((TextView) view(in, name)).getText().toString();
    }

    /** Pays for an item through the SDK and returns the order screen it opens. */
    private MyWalletOrderInfoPayActivity order(String item, String price) throws Exception {
        // The game order id is "G" followed by the count of codes so far, e.g. G0 for the first
        // order of a test.
        CCPaySdk.getInstance().pay(item, "G" + codes.size(), price, (code, msg, orderId) -> codes.add(code));
        return Robolectric.buildActivity(MyWalletOrderInfoPayActivity.class,
                started(MyWalletOrderInfoPayActivity.class)).setup().get();
    }

    /** The click on the order screen's cell of the channel. */
    private static Runnable click(MyWalletOrderInfoPayActivity order, int channel) {
        // The channel constant is the cell index, e.g. CCPLAY 6 is the seventh cell.
        return () -> ((ViewGroup) view(order, "activity_user_order_info_channel_list")).getChildAt(channel)
                .performClick();
    }

    private void awaitCodes(Integer... expected) throws Exception {
        // Waits for at least as many codes as expected, then compares the full list, so an extra
        // or reordered code fails.
        waitFor(() -> codes.size() >= expected.length);
        assertEquals(java.util.Arrays.asList(expected), codes);
    }

    /** The dialog of the given type that shows after the action. */
    private static Dialog dialogAfter(Runnable action, Class<?> type) throws Exception {
        // The dialog from before the action is remembered so that an older dialog of the same type
        // is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    /** The request of the order screen to open the given screen for a result, skipping other starts. */
    private static ShadowActivity.IntentForResult forResult(Activity from, Class<?> type) throws Exception {
        ShadowActivity.IntentForResult[] found = {null};
        waitFor(() -> {
            for (ShadowActivity.IntentForResult i; found[0] == null
                    && (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                // Drains for-result starts the same way started() does, keeping only the first
                // whose component is the given class.
                found[0] = i.intent.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void payOpensTheOrderScreenWithEachChannelAndAFailedOrderReports201() throws Exception {
        MyWalletOrderInfoPayActivity order = order("gold300", "8.00");
        assertEquals("8.00", text(order, "activity_user_order_info_price"));
        assertEquals("300金币 x1", text(order, "activity_user_order_info_name"));
        assertTrue(text(order, "activity_user_order_info_service").contains("400-000-0000"));
        // Seven channel cells, one for each constant.
        assertEquals(7, ((ViewGroup) view(order, "activity_user_order_info_channel_list")).getChildCount());

        CCPaySdk.getInstance().pay("no-such-item", "G9", (code, msg, orderId) -> codes.add(code));
        // The four-argument pay for an unknown item reports 201.
        awaitCodes(201);
    }

    @Test
    public void alipayUnionpayAndQqWalletAnswerUnpaidUnlessATestPays() throws Exception {
        click(order("gold60", null), ALIPAY).run();
        awaitCodes(201);
        PayTask.setResultStatus("9000");
        click(order("gold60", null), ALIPAY).run();
        // With no result status Alipay reports 201; after the status is set to "9000" the next
        // order reports 200.
        awaitCodes(201, 200);

        MyWalletOrderInfoPayActivity order = order("gold60", null);
        click(order, UNIONPAY).run();
        ShadowActivity.IntentForResult bank = forResult(order, PayActivity.class);
        PayActivity bankScreen = Robolectric.buildActivity(PayActivity.class, bank.intent).create().get();
        // The bank screen is built from the requested intent, and its result code and intent are
        // handed back to the order screen, which reports 203.
        shadowOf(order).receiveResult(bank.intent, shadowOf(bankScreen).getResultCode(),
                shadowOf(bankScreen).getResultIntent());
        awaitCodes(201, 200, 203);

        click(order("gold60", null), QQPAY).run();
        Robolectric.buildActivity(QQPayActivity.class, started(QQPayActivity.class)).create();
        // The QQ wallet path starts QQPayActivity and then an intent with the "qqPay1001" scheme;
        // creating both delivers the unpaid answer, 201.
        Robolectric.buildActivity(QQPayActivity.class, started("qqPay1001")).create();
        awaitCodes(201, 200, 203, 201);
    }

    /** Picks the WeChat channel and waits until its pay page has loaded. */
    private WebView weixinPage(MyWalletOrderInfoPayActivity order) throws Exception {
        click(order, WEIXIN).run();
        WebView page = (WebView) view(order, "layout_webview");
        // Waits until the page has been given a URL to load.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    @Test
    public void weixinPayLoadsTheOrdersPageAndItsCancelReports203() throws Exception {
        MyWalletOrderInfoPayActivity order = order("gold60", null);
        WebView page = weixinPage(order);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18765/pay/weixin?tn="));
        ((WxPayJs) shadowOf(page).getJavascriptInterface("weixinPayListener")).onPayResult(203);
        awaitCodes(203);
    }

    @Test
    public void backLeavesTheOrderScreenWhileTheWeixinPageLoadsHidden() throws Exception {
        MyWalletOrderInfoPayActivity order = order("gold60", null);
        WebView page = weixinPage(order);
        order.onBackPressed();
        // Back finishes the order screen even while the page is loading out of sight.
        assertTrue(order.isFinishing());
    }

    @Test
    public void weixinLinkWithoutTheWeixinAppShowsThePayPageAgain() throws Exception {
        MyWalletOrderInfoPayActivity order = order("gold60", null);
        // With checkActivities on, Robolectric refuses to start an intent that no activity
        // resolves, so the weixin link cannot be opened.
        shadowOf(app).checkActivities(true);
        WebView page = weixinPage(order);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The client takes the link itself (returns true), and after a second of looper time the
        // pay page is shown again.
        assertTrue(page.isShown());
    }

    @Test
    public void qqWalletPaidAnswerReports200() throws Exception {
        OpenApiFactory.setPaid(true);
        click(order("gold60", null), QQPAY).run();
        Robolectric.buildActivity(QQPayActivity.class, started(QQPayActivity.class)).create();
        Robolectric.buildActivity(QQPayActivity.class, started("qqPay1001")).create();
        // With a paid QQ answer the order reports 200.
        awaitCodes(200);
    }

    @Test
    public void walletPaysWhenTheBalanceCoversThePriceElseOffersARecharge() throws Exception {
        // A top-up of 6 covers exactly one gold60 order: the first dialog offers to confirm, the
        // second order is paid, and confirming the first afterwards finds the balance too low.
        PayArea.topUp("player1", 6);
        Dialog first = dialogAfter(click(order("gold60", null), CCPLAY), CheckBalanceDialog.class);
        assertEquals("确认支付", text(first, "dlg_close"));

        Dialog second = dialogAfter(click(order("gold60", null), CCPLAY), CheckBalanceDialog.class);
        view(second, "dlg_close").performClick();
        awaitCodes(200);

        Dialog notice = dialogAfter(() -> view(first, "dlg_close").performClick(), NoticeDialog.class);
        assertTrue(text(notice, "dlg_notice_content").startsWith("余额不足"));
        view(notice, "dlg_sure").performClick();
        // Confirming the low-balance notice opens the recharge screen, and no further code is
        // reported.
        started(MyWalletRechargeCCActivity.class);
        assertEquals(1, codes.size());
    }

    @Test
    public void chosenCouponLowersThePriceAndOneCoveringItPaysTheOrder() throws Exception {
        MyWalletOrderInfoPayActivity order = order("gold60", null);
        chooseCoupon(order, 0);
        assertEquals("抵扣： 5.00", text(order, "activity_user_order_avaliable_tv"));
        // The first coupon takes 5.00 off the 6.00 price, leaving 1.00, which the wallet dialog
        // shows as "1.0".
        assertEquals("1.00", text(order, "activity_user_order_info_num"));
        Dialog wallet = dialogAfter(click(order, CCPLAY), CheckBalanceDialog.class);
        assertEquals("1.0", text(wallet, "dlg_ccpay_check_price"));

        chooseCoupon(order, 1);
        click(order, ALIPAY).run();
        // The second coupon covers the whole price, so the order is paid through the Alipay cell
        // even though Alipay on its own reports failure; the code is 200.
        awaitCodes(200);
    }

    /** Opens the coupon list from the order screen, picks the coupon at the position and confirms. */
    private void chooseCoupon(MyWalletOrderInfoPayActivity order, int position) throws Exception {
        view(order, "activity_user_order_deduction_layout").performClick();
        ShadowActivity.IntentForResult pick = forResult(order, GameAvaliableCouponActivity.class);
        GameAvaliableCouponActivity coupons =
                Robolectric.buildActivity(GameAvaliableCouponActivity.class, pick.intent).setup().get();
        AdapterView list = (AdapterView) view(coupons, "layout_listview");
        waitFor(() -> list.getAdapter() != null);
        // The picker lists the player's two usable coupons.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, position, 0);
        view(coupons, "activity_avaliable_coupon_use_sure").performClick();
        // The picker's result is handed back to the order screen, which applies the chosen coupon.
        shadowOf(order).receiveResult(pick.intent, shadowOf(coupons).getResultCode(),
                shadowOf(coupons).getResultIntent());
    }

    @Test
    public void cardScreensSendTheChosenCardAndARefusedCardReports201() throws Exception {
        click(order("gold60", null), RECHARGECARD).run();
        MyRechargeCardActivity card = Robolectric.buildActivity(MyRechargeCardActivity.class,
                started(MyRechargeCardActivity.class)).setup().get();
        // Two card groups; submitting with no value chosen gives the value toast.
        assertEquals(2, card.cardGroups.size());
        view(card, "activity_user_recharge_card_btn").performClick();
        assertEquals("请选择充值卡面额", ShadowToast.getTextOfLatestToast());
        ((AdapterView) view(card, "activity_user_recharge_card_value_gridview")).performItemClick(null, 1, 1);
        card.cardNoInput.setText("1234567890");
        card.cardPwdInput.setText("secret");
        view(card, "activity_user_recharge_card_btn").performClick();
        // The server refuses the card, so the order reports 201.
        awaitCodes(201);

        click(order("gold60", null), GAMECARD).run();
        MyGameCardActivity game = Robolectric.buildActivity(MyGameCardActivity.class,
                started(MyGameCardActivity.class)).setup().get();
        assertEquals("一卡通", text(game, "activity_game_card_type_tv"));
        ((AdapterView) view(dialogAfter(() -> view(game, "activity_game_card_money_choise").performClick(),
                GameCardChoiceDialog.class), "dlg_type_choise_lv"))
                .performItemClick(null, 1, 1);
        // The second item of the money dialog sets 30元; the game card is then refused too, adding
        // a second 201.
        assertEquals("30元", text(game, "activity_game_card_money_tv"));
        game.cardNoInput.setText("1234567890");
        game.cardPwdInput.setText("secret");
        view(game, "activity_game_card_commit").performClick();
        awaitCodes(201, 201);
    }

    @Test
    public void payTermsLinkOpensTheServersTermsPage() throws Exception {
        view(order("gold60", null), "activity_user_order_info_notice").performClick();
        WebViewActivity terms = Robolectric.buildActivity(WebViewActivity.class,
                started(WebViewActivity.class)).setup().get();
        assertEquals("星星用户支付协议", terms.getTitle().toString());
        WebView page = (WebView) view(terms, "layout_webview");
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The terms screen loads the server's service-terms path.
        assertEquals("http://127.0.0.1:18765/api/v3/help/payment/serviceterm", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户支付协议"));
        }
    }
}
