/*
 * Robolectric tests of UserCenterActivity: the profile and balance shown, nickname and password
 * changes, phone change and binding, account switch and recharge. Each test logs in through
 * LoginRequest, copies the token into BaseRequest's static token, builds the activity and waits
 * until userInfo is set and walletTotalHolder is null. Dialogs are reached through ShadowDialog's
 * latest dialog; text is typed into views found by resource name, and every press idles the main
 * looper. Verification codes are read back from the SdkServer with smsCode. Static state is reset
 * between tests: the SDK's password listener in startServer and the token in stopServer.
 */
package com.garnorio.ccpay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.user.MyWalletRechargeCCActivity;
import com.garnorio.ccpay.bean.LoginSession;
import com.garnorio.ccpay.dialog.BindPhoneDialog;
import com.garnorio.ccpay.dialog.LoginDialog;
import com.garnorio.ccpay.dialog.NicknameDialog;
import com.garnorio.ccpay.dialog.PasswordDialog;
import com.garnorio.ccpay.dialog.PhoneDialog;
import com.garnorio.ccpay.dialog.PhoneTwoDialog;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnAccountPwdChangeListener;
import com.garnorio.ccpay.storage.AccountStore;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** Each job of the user centre, opened after a login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private Context context;
    private SdkServer server;
    private UserCenterActivity activity;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        server = new SdkServer(Uri.parse(url).getPort());
        // The CCPaySdk singleton keeps its listener across tests, so one set by an earlier test is
        // cleared before it can fire here.
        CCPaySdk.getInstance().setOnAccountPwdChangeListener(null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the static token so the next test's requests do not carry this test's login.
        BaseRequest.setToken("");
    }

    /** Runs the main looper, letting request threads work, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to about five seconds, idling the looper between sleeps.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unlike the other await helpers, this asserts at the end, so a timeout fails the test
        // right here.
        assertTrue(condition.call());
    }

    /** Logs in through the request layer, then opens the user centre and waits for its data. */
    private void open(String user, String password) throws Exception {
        // A one-element array lets the anonymous listener and the lambda share a flag while both
        // stay effectively final.
        final boolean[] done = new boolean[1];
        final LoginRequest login = new LoginRequest(context, user, password, new NoOpListener() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        login.execute();
        await(() -> done[0]);
        // The activity's own requests use the token held in BaseRequest, so it must be set before
        // the activity is built.
        BaseRequest.setToken(login.getToken());
        activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The user centre counts as loaded once userInfo is set and walletTotalHolder is null
        // again.
        await(() -> activity.userInfo != null && activity.walletTotalHolder == null);
    }

    private String text(String id) {
        return ((TextView) activity.findViewById(activity.getViewId(id))).getText().toString();
    }

    private void click(String id) {
        activity.findViewById(activity.getViewId(id)).performClick();
        // Idling after the click runs work the click posted, such as showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // Relies on each click opening at most one new dialog, so the latest one is the dialog the
        // last click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String id, String value) {
        ((TextView) dialog.findViewById(CommonUtils.getResourceId(dialog.getContext(), id, "id"))).setText(value);
    }

    private static void press(Dialog dialog, String id) {
        dialog.findViewById(CommonUtils.getResourceId(dialog.getContext(), id, "id")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for a code through the dialog's button and reads the one the stand-in issued. */
    private String code(Dialog dialog, final String phone) throws Exception {
        // The button makes the server issue a code; smsCode stays null for that phone until it has
        // done so.
        press(dialog, "dlg_get_security");
        await(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    @Test
    public void openShowsProfileAndBalance() throws Exception {
        open("player1", "123456");
        assertEquals("玩家一", text("ac_nike_name_tv"));
        assertEquals("13800000001", text("ac_phone_num_tv"));
        assertEquals("0", text("ac_wallet_money_tv"));
        assertEquals("0", text("ac_vouncher_tv"));
        // A dialog has been shown by this point, and it must be closed once the data is in.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void nicknameChangeShowsAndTooShortIsRefused() throws Exception {
        open("player1", "123456");
        click("ac_nike_name_ll");
        Dialog dialog = dialog();
        assertTrue(dialog instanceof NicknameDialog);
        // A one-character nickname is refused with the length toast, and the dialog stays open for
        // a retry.
        type(dialog, "dlg_input_nickname", "a");
        press(dialog, "dlg_sure");
        assertEquals("昵称长度不能小于2个字~", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        type(dialog, "dlg_input_nickname", "新昵称");
        press(dialog, "dlg_sure");
        // Success shows up as the new nickname in the activity's text, after which the dialog has
        // closed.
        await(() -> "新昵称".equals(text("ac_nike_name_tv")));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordChangeIsSavedAndTold() throws Exception {
        final boolean[] told = new boolean[1];
        CCPaySdk.getInstance().setOnAccountPwdChangeListener(new OnAccountPwdChangeListener() {
            @Override
            public void onAccountPwdChange() {
                told[0] = true;
            }
        });
        open("player1", "123456");
        click("ac_update_pwd_tv");
        Dialog dialog = dialog();
        assertTrue(dialog instanceof PasswordDialog);
        type(dialog, "dlg_input_old_pwd", "123456");
        type(dialog, "dlg_input_new_pwd", "654321");
        // The repeat differs from the new password by one digit, so the mismatch toast appears and
        // the dialog stays open.
        type(dialog, "dlg_input_second_pwd", "654320");
        press(dialog, "dlg_sure");
        assertEquals("前后两次密码不统一~", ShadowToast.getTextOfLatestToast());

        type(dialog, "dlg_input_second_pwd", "654321");
        press(dialog, "dlg_sure");
        // The SDK listener firing marks completion. The stored session's getToken must then equal
        // the new password as typed.
        await(() -> told[0]);
        assertEquals("654321", ((LoginSession) AccountStore.loadAccounts(context).get(0)).getToken());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongOldPasswordKeepsTheSavedOne() throws Exception {
        open("player1", "123456");
        click("ac_update_pwd_tv");
        Dialog dialog = dialog();
        type(dialog, "dlg_input_old_pwd", "000000");
        type(dialog, "dlg_input_new_pwd", "654321");
        type(dialog, "dlg_input_second_pwd", "654321");
        press(dialog, "dlg_sure");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected old password leaves the stored value unchanged and the dialog open.
        assertEquals("123456", ((LoginSession) AccountStore.loadAccounts(context).get(0)).getToken());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void phoneChangeChecksTheOldPhoneThenShowsTheNewOne() throws Exception {
        open("player1", "123456");
        click("ac_phone_ll");
        Dialog first = dialog();
        assertTrue(first instanceof PhoneDialog);
        // Confirming before any code is typed gives the code-too-short toast.
        press(first, "dlg_sure");
        assertEquals("验证码长度不够~", ShadowToast.getTextOfLatestToast());
        String oldCode = code(first, "13800000001");
        // A code of the right length that the server did not issue is refused, and the first
        // dialog stays open.
        type(first, "dlg_input_security", "000000");
        press(first, "dlg_sure");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(first.isShowing());

        type(first, "dlg_input_security", oldCode);
        press(first, "dlg_sure");
        // The right code for the old phone closes the first dialog and opens PhoneTwoDialog for
        // the new phone.
        await(() -> dialog() instanceof PhoneTwoDialog);
        assertFalse(first.isShowing());
        Dialog second = dialog();
        type(second, "dlg_input_phone", "13900000002");
        type(second, "dlg_input_security", code(second, "13900000002"));
        // The second dialog confirms through its own button id, dlg_tv_sure_bind.
        press(second, "dlg_tv_sure_bind");
        await(() -> "13900000002".equals(text("ac_phone_num_tv")));
        assertEquals("13900000002", activity.userInfo.phone);
        // After a successful change the activity's phonePanel is null again.
        assertNull(activity.phonePanel);
    }

    @Test
    public void bindPhoneShowsTheBoundPhone() throws Exception {
        final boolean[] done = new boolean[1];
        // Registers an account with no phone, so that the phone row opens BindPhoneDialog instead
        // of PhoneDialog.
        new RegisterByUsernameRequest(context, "nophone", "secret1", new NoOpListener() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        }).execute();
        await(() -> done[0]);
        open("nophone", "secret1");
        assertEquals("未绑定", text("ac_phone_num_tv"));
        click("ac_phone_ll");
        Dialog dialog = dialog();
        assertTrue(dialog instanceof BindPhoneDialog);
        type(dialog, "dlg_input_phone", "13700000003");
        type(dialog, "dlg_input_security", code(dialog, "13700000003"));
        press(dialog, "dlg_sure");
        await(() -> "13700000003".equals(text("ac_phone_num_tv")));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeAccountEndsTheSessionAndOpensTheLogin() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialising the SDK with a plain activity lets the test check that the login dialog is
        // built on that activity.
        CCPaySdk.getInstance().init(game);
        open("player1", "123456");
        click("ac_change_account_tv");
        // Switching account finishes the user centre and shows LoginDialog.
        assertTrue(activity.isFinishing());
        assertTrue(dialog() instanceof LoginDialog);
        assertTrue(dialog().isShowing());
        // The dialog's context wraps the activity the SDK was initialised with.
        assertSame(game, ((ContextWrapper) dialog().getContext()).getBaseContext());
    }

    @Test
    public void rechargeOpensTheWalletRecharge() throws Exception {
        open("player1", "123456");
        click("ac_recharge_tv");
        // The recharge button starts MyWalletRechargeCCActivity, checked through the next started
        // intent.
        assertEquals(MyWalletRechargeCCActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
