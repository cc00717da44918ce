package com.garnorio.ccpay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garnorio.ccpay.bean.LoginSession;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnChangeAccountListener;
import com.garnorio.ccpay.storage.AccountStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** The account jobs, each from CCPaySdk through the dialogs to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Activity activity;
    private SdkServer server;
    private final Recorder result = new Recorder();

    /** Records what the login callback hears. */
    static final class Recorder implements OnChangeAccountListener {
        final List<String> calls = new ArrayList<>();

        public void onLoginSuccess(String userId, String token, String userName) {
            calls.add("success " + userId + " " + userName);
        }
        public void onLoginFail() { calls.add("fail"); }
        public void onLoginCancel() { calls.add("cancel"); }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url");
        server = new SdkServer(Uri.parse(url).getPort());
        CCPaySdk.getInstance().init(activity);
        DialogManager.getInstance().loginDialog = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets requests finish and runs what they post, until the condition holds. */
    private void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("never: " + what);
    }

    private static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog dialog, String name) {
        return (TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    private static void type(Dialog dialog, String name, String text) {
        view(dialog, name).setText(text);
    }

    private static void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loginWithTheSavedAccountReportsTheUserAndShowsTheNotice() throws Exception {
        AccountStore.saveAccount(activity, "player1", "123456");
        CCPaySdk.getInstance().login(result);
        Dialog login = shown();
        assertTrue(login instanceof LoginDialog);
        assertEquals("player1", view(login, "dlg_edit_input_account").getText().toString());
        assertEquals("123456", view(login, "dlg_edit_account_pwd").getText().toString());

        click(login, "dlg_tv_goto_game");
        assertTrue(shown() instanceof LoginProgressDialog);
        idleFor(3);
        await("login", () -> !result.calls.isEmpty());
        assertEquals("[success 10001 player1]", result.calls.toString());
        assertEquals("10001", CCPaySdk.getInstance().getUserId());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        await("notice", () -> shown() instanceof ActivityDialog);
        assertEquals("登录即送新手礼包，快去领取吧", view(shown(), "dlg_activity_content").getText().toString());
    }
}
