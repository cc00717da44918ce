/*
 * Runs the SDK's account flows end to end under Robolectric. Each test calls CCPaySdk to log in or
 * change account, then fills and clicks views of whichever dialog was shown last, looking them up
 * by resource name. The SDK's HTTP requests go to an SdkServer on the port of the manifest's
 * api_url. Results are read back through a Recorder login listener, toasts, the latest dialog,
 * AccountStore and the SDK's user id. Requests finish on other threads and post back to the main
 * looper, so the tests alternate between idling that looper and sleeping until the expected state
 * appears.
 */
package com.garnorio.ccpay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.bean.LoginSession;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnChangeAccountListener;
import com.garnorio.ccpay.storage.AccountStore;
import com.garnorio.ccpay.widget.MoreAccountLayout;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** The account jobs, each from CCPaySdk through the dialogs to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A plain Activity built fresh for each test. It is the context for SDK init and for
     * AccountStore reads and writes.
     */
    private Activity activity;
    private SdkServer server;
    /**
     * The api_url read from the manifest meta-data. smsToGateway posts to it, and the service-term
     * link is expected to start with it.
     */
    private String url;
    /**
     * The listener given to most login calls. Its calls list is compared as a whole string, for
     * example "[success 10001 player1]".
     */
    private final Recorder result = new Recorder();

    /** Records what the login callback hears. */
    static final class Recorder implements OnChangeAccountListener {
        /**
         * Each callback appends one entry in the order it arrives. List.toString then gives the
         * bracketed, comma-separated form that the assertions compare.
         */
        final List<String> calls = new ArrayList<>();

        public void onLoginSuccess(String userId, String token, String userName) {
            // The token is left out of the entry, so assertions do not depend on whatever token
            // the server issues.
            calls.add("success " + userId + " " + userName);
        }
        public void onLoginFail() { calls.add("fail"); }
        public void onLoginCancel() { calls.add("cancel"); }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        url = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        // Only the port is taken from api_url, so the server listens where the SDK's requests are
        // sent.
        server = new SdkServer(Uri.parse(url).getPort());
        // The SDK and DialogManager are singletons. Before each test the SDK is initialised, its
        // change-account listener is cleared, onOffline is called and the cached login dialog is
        // dropped.
        CCPaySdk.getInstance().init(activity);
        CCPaySdk.getInstance().setOnChangeAccountListener(null);
        CCPaySdk.getInstance().onOffline();
        DialogManager.getInstance().loginDialog = null;
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the SdkServer that the next test starts.
        server.stop();
    }

    /** Lets requests finish and runs what they post, until the condition holds. */
    private void await(String what, Callable<Boolean> done) throws Exception {
        // Each round idles the main looper first, so results already posted are seen, then checks,
        // then sleeps 10 ms. 500 rounds give about five seconds before the AssertionError names
        // what never happened.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("never: " + what);
    }

    private static Dialog shown() {
        // Helpers act on the dialog Robolectric recorded as shown most recently, which after each
        // screen switch is the new one.
        return ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog dialog, String name) {
        return (TextView) find(dialog, name);
    }

    private static View find(Dialog dialog, String name) {
        // The view id is resolved from its resource name in the dialog's own package.
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    private static void type(Dialog dialog, String name, String text) {
        view(dialog, name).setText(text);
    }

    private static void click(Dialog dialog, String name) {
        // Idling after the click runs the work the click posted to the main looper before the test
        // goes on.
        find(dialog, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(int seconds) {
        // Advances the main looper's clock, so messages posted with a delay of up to that many
        // seconds run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Presses the login button of the open login dialog and waits for the result. */
    private void logIn() throws Exception {
        // The login click must first show the progress dialog. Idling three seconds lets its
        // delayed work run. The wait then ends on either a listener call or a return to
        // LoginDialog, which is the failure path and records nothing.
        click(shown(), "dlg_tv_goto_game");
        assertTrue(shown() instanceof LoginProgressDialog);
        idleFor(3);
        await("login result", () -> !result.calls.isEmpty() || shown() instanceof LoginDialog);
    }

    @Test
    public void loginWithTheSavedAccountReportsTheUserAndShowsTheNotice() throws Exception {
        // A saved account must prefill both fields of the login dialog.
        AccountStore.saveAccount(activity, "player1", "123456");
        CCPaySdk.getInstance().login(result);
        Dialog login = shown();
        assertTrue(login instanceof LoginDialog);
        assertEquals("player1", view(login, "dlg_edit_input_account").getText().toString());
        assertEquals("123456", view(login, "dlg_edit_account_pwd").getText().toString());

        logIn();
        assertEquals("[success 10001 player1]", result.calls.toString());
        assertEquals("10001", CCPaySdk.getInstance().getUserId());
        // A toast is expected as soon as the success callback has arrived.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // The notice dialog comes up only after the login result, so it is waited for separately.
        await("notice", () -> shown() instanceof ActivityDialog);
        assertEquals("登录即送新手礼包，快去领取吧", view(shown(), "dlg_activity_content").getText().toString());
    }

    @Test
    public void emptyAccountShortOrWrongPasswordKeepTheLoginDialog() throws Exception {
        CCPaySdk.getInstance().login(result);
        Dialog login = shown();
        // Checks run in order: with an empty account the account toast comes first, and then the
        // three-character password "123" gets the length toast. The dialog stays open after both.
        click(login, "dlg_tv_goto_game");
        assertEquals("昵称不能为空~", ShadowToast.getTextOfLatestToast());
        type(login, "dlg_edit_input_account", "player1");
        type(login, "dlg_edit_account_pwd", "123");
        click(login, "dlg_tv_goto_game");
        assertEquals("密码长度6~16位", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());

        type(login, "dlg_edit_account_pwd", "654321");
        // A password of the right length but wrong for the account reaches the server. The test
        // then expects an error toast, the login dialog back, no listener call and nothing saved
        // in AccountStore.
        logIn();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof LoginDialog);
        assertEquals("[]", result.calls.toString());
        assertTrue(AccountStore.loadAccounts(activity).isEmpty());
    }

    @Test
    public void backToLoginDropsTheRequestAndClosingReportsCancel() throws Exception {
        AccountStore.saveAccount(activity, "player1", "123456");
        CCPaySdk.getInstance().login(result);
        click(shown(), "dlg_tv_goto_game");
        // Going back from the progress dialog before its three-second delay ends, and then idling
        // past that delay, must leave the user id empty. No login may have gone through.
        click(shown(), "dlg_tv_goto_login");
        assertTrue(shown() instanceof LoginDialog);
        idleFor(3);
        assertEquals("", CCPaySdk.getInstance().getUserId());

        // Cancelling the login dialog reports cancel, and only cancel, to the listener.
        shown().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", result.calls.toString());
    }

    @Test
    public void pickingASavedAccountFillsBothFields() throws Exception {
        AccountStore.saveAccount(activity, "alice", "secret1");
        // "player1" is saved after "alice" and is expected as child 0 of the account list, so the
        // most recently saved account is listed first.
        AccountStore.saveAccount(activity, "player1", "123456");
        CCPaySdk.getInstance().login(result);
        Dialog login = shown();
        MoreAccountLayout list = (MoreAccountLayout) find(login, "dlg_more_account_layout");
        click(login, "dlg_iv_get_more");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("player1", ((TextView) list.getChildAt(0)).getText().toString());

        // Picking the second entry fills both fields with alice's saved account and password and
        // hides the list again.
        list.getChildAt(1).performClick();
        assertEquals("alice", view(login, "dlg_edit_input_account").getText().toString());
        assertEquals("secret1", view(login, "dlg_edit_account_pwd").getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Hands an SMS to the stand-in, as its gateway number would on receiving it. */
    private void smsToGateway(String from, ShadowSmsManager.TextSmsParams sms) throws Exception {
        // The body is a single form field, data, holding URL-encoded JSON that calls
        // gateway.smsReceived with the sender, the SMS destination and its text. The server must
        // answer 200.
        JSONObject data = new JSONObject().put("methods", new JSONObject().put("gateway.smsReceived",
                new JSONObject().put("from", from).put("to", sms.getDestinationAddress()).put("text", sms.getText())));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void oneTapRegisterSendsTheSmsAndShowsTheNewAccount() throws Exception {
        // The SIM reports a line number, so one-tap registration can send its SMS. Storage is
        // marked mounted for the screenshot saved at the end.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("13900000002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CCPaySdk.getInstance().login(result);
        click(shown(), "dlg_goto_regiest");
        assertTrue(shown() instanceof SmsCodeDialog);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The SDK sends the SMS asynchronously, so the test waits until the SmsManager shadow has
        // recorded one.
        await("sms sent", () -> sms.getLastSentTextMessageParams() != null);
        smsToGateway("13900000002", sms.getLastSentTextMessageParams());

        // After the server has the SMS, the test idles two seconds of delayed work and then waits
        // for the account notice.
        idleFor(2);
        await("new account", () -> shown() instanceof AccountNoticeDialog);
        String notice = view(shown(), "dlg_notice_ccpay_account_content").getText().toString();
        assertTrue(notice, notice.contains("账号：13900000002"));
        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        // The next insert gets id 1, and the output stream for image 1 is captured, so the bytes
        // of the saved screenshot land in picture.
        media.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        click(shown(), "dlg_sure");
        await("login", () -> !result.calls.isEmpty());
        assertEquals("[success 10003 13900000002]", result.calls.toString());
        assertEquals("截图保存成功，保存在系统图库内", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.size() > 0);
        // The registered phone number must be stored as the first saved account.
        assertEquals("13900000002", ((LoginSession) AccountStore.loadAccounts(activity).get(0)).getUserName());
    }

    @Test
    public void failedSmsSendOpensThePhoneRegisterDialog() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("13900000002");
        CCPaySdk.getInstance().login(result);
        click(shown(), "dlg_goto_regiest");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        await("sms sent", () -> sms.getLastSentTextMessageParams() != null);
        // Firing the SMS sent-intent with a generic-failure result makes the send fail. The SDK
        // must then switch to the phone register dialog with the number already filled in.
        sms.getLastSentTextMessageParams().getSentIntent()
                .send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof PhoneLoginDialog);
        assertEquals("一键注册失败", view(shown(), "dlg_title").getText().toString());
        assertEquals("13900000002", view(shown(), "dlg_input_phone").getText().toString());
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        // With the SIM absent, registering opens the phone form directly, under the title this
        // test checks.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        CCPaySdk.getInstance().login(result);
        click(shown(), "dlg_goto_regiest");
        Dialog register = shown();
        assertEquals("获取手机号失败", view(register, "dlg_title").getText().toString());
        type(register, "dlg_input_phone", "13900000003");
        type(register, "dlg_edit_account_pwd", "secret1");
        // Submitting with no code typed gives the short-code toast before any request.
        click(register, "dlg_in_game_tv");
        assertEquals("验证码长度不够~", ShadowToast.getTextOfLatestToast());

        click(register, "dlg_get_security");
        // The server keeps the code it issues for each phone number, and the test reads it from
        // there.
        await("code", () -> server.smsCode("13900000003") != null);
        // Picks a code sure to differ from the real one: "111111" if the real one is "000000",
        // else "000000".
        type(register, "dlg_input_security", "000000".equals(server.smsCode("13900000003")) ? "111111" : "000000");
        click(register, "dlg_in_game_tv");
        await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(register, "dlg_input_security", server.smsCode("13900000003"));
        click(register, "dlg_in_game_tv");
        await("register", () -> !result.calls.isEmpty());
        assertEquals("[success 10003 13900000003]", result.calls.toString());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerByNameOnTheSecondTab() throws Exception {
        CCPaySdk.getInstance().login(result);
        click(shown(), "dlg_register_fast");
        FastRegisterDialog register = (FastRegisterDialog) shown();
        // The protocol link must start an activity whose "url" extra is api_url followed by
        // /v3/help/serviceterm.
        click(register, "dlg_ccpay_protocol_tv");
        assertEquals(url + "/v3/help/serviceterm", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        click(register, "regiest_account");
        // "abc" is refused with the length toast and "abcd" registers, so four characters pass
        // here.
        register.accountInput.setText("abc");
        register.accountPasswordInput.setText("secret1");
        click(register, "dlg_in_game_tv");
        assertEquals("账号长度不够", ShadowToast.getTextOfLatestToast());
        register.accountInput.setText("abcd");
        click(register, "dlg_in_game_tv");
        await("register", () -> !result.calls.isEmpty());
        assertEquals("[success 10003 abcd]", result.calls.toString());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    private static TextView password(Dialog dialog, String layout) {
        // Both password rows hold a view with the id dlg_edit_account_pwd. Searching inside the
        // named row layout first picks the right one.
        return (TextView) find(dialog, layout).findViewById(find(dialog, "dlg_edit_account_pwd").getId());
    }

    /** On the reset step: types both passwords and submits. */
    private void submitPasswords(String one, String again) {
        password(shown(), "dlg_pwd_input_one_layout").setText(one);
        password(shown(), "dlg_pwd_input_again_layout").setText(again);
        click(shown(), "dlg_tv_forget_pwd_commit");
    }

    @Test
    public void resetPasswordByPhoneThenLogInWithIt() throws Exception {
        AccountStore.saveAccount(activity, "player1", "123456");
        CCPaySdk.getInstance().login(result);
        click(shown(), "dlg_forgot_pwd");
        type(shown(), "dlg_input_phone", "13800000001");
        click(shown(), "dlg_get_security");
        await("code", () -> server.smsCode("13800000001") != null);
        String code = server.smsCode("13800000001");
        // A wrong code still opens the reset step. The server rejects it only when the new
        // passwords are submitted.
        type(shown(), "dlg_input_security", "000000".equals(code) ? "111111" : "000000");
        click(shown(), "dlg_forget_pwd_next");
        assertTrue(shown() instanceof ResetPasswordDialog);
        submitPasswords("newpass1", "newpass1");
        await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Going back must keep the phone number, so only the code is typed again.
        click(shown(), "dlg_iv_back");
        assertTrue(shown() instanceof ForgotPasswordDialog);
        assertEquals("13800000001", view(shown(), "dlg_input_phone").getText().toString());
        type(shown(), "dlg_input_security", code);
        click(shown(), "dlg_forget_pwd_next");
        submitPasswords("newpass1", "newpass2");
        // The mismatch is caught before any request, so the toast is checked at once without
        // waiting.
        assertEquals("两次密码不一致，请重新输入~", ShadowToast.getTextOfLatestToast());
        submitPasswords("newpass1", "newpass1");
        await("reset", () -> shown() instanceof LoginDialog);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password for the saved account proves that the reset reached the
        // server.
        type(shown(), "dlg_edit_account_pwd", "newpass1");
        logIn();
        assertEquals("[success 10001 player1]", result.calls.toString());
    }

    @Test
    public void changeAccountDropsTheUserAndTellsTheListener() throws Exception {
        AccountStore.saveAccount(activity, "player1", "123456");
        // The first login goes to a throwaway Recorder, so result holds only what happens after
        // the account change.
        CCPaySdk.getInstance().login(new Recorder());
        click(shown(), "dlg_tv_goto_game");
        idleFor(3);
        await("notice", () -> shown() instanceof ActivityDialog);
        assertEquals("10001", CCPaySdk.getInstance().getUserId());

        CCPaySdk.getInstance().setOnChangeAccountListener(result);
        // changeAccount clears the user id at once and reopens the login dialog. The next login's
        // success goes to the listener set with setOnChangeAccountListener.
        CCPaySdk.getInstance().changeAccount(activity, null);
        assertEquals("", CCPaySdk.getInstance().getUserId());
        assertTrue(shown() instanceof LoginDialog);
        logIn();
        assertEquals("[success 10001 player1]", result.calls.toString());
        assertEquals("10001", CCPaySdk.getInstance().getUserId());
    }
}
