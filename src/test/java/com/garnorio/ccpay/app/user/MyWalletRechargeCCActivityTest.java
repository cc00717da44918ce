/*
 * Checks the wallet recharge flow opened from the user center through WalletStandIn, which is made
 * before and stopped after each test. The form shows its rate notice, the logged-in account and
 * three amount cells. A submit without an amount, or for an unknown account, gives a toast and
 * starts nothing. A submit for an existing account starts the order screen with the PayOrder. On
 * that screen the first channel reports a failed payment, and the wallet channel opens a balance
 * check for the empty wallet.
 */
package com.garnorio.ccpay.app.user;

import static com.garnorio.ccpay.app.user.WalletStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilio.mx.cc.R;
import com.garnorio.ccpay.bean.PayOrder;
import com.garnorio.ccpay.dialog.CheckBalanceDialog;
import com.garnorio.ccpay.sdk.CCPaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge of the wallet: the form, the recharge account, the order and its pay channels. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletRechargeCCActivityTest {

    private WalletStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new WalletStandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types an account into the change-account dialog and confirms it. */
    private static void changeAccount(MyWalletRechargeCCActivity activity, String account) {
        activity.findViewById(R.id.activity_account_change_tv).performClick();
        // The latest dialog is the change-account dialog that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dlg_edit_input_account)).setText(account);
        dialog.findViewById(R.id.dlg_sure).performClick();
    }

    @Test
    public void rechargeMakesAnOrderWhoseChannelPayIsUnpaid() throws Exception {
        standIn.loginPlayer();
        MyWalletRechargeCCActivity activity = WalletStandIn.openFromUserCenter(R.id.ac_recharge_tv,
                MyWalletRechargeCCActivity.class);
        // The SDK is initialized with this screen before its requests run.
        CCPaySdk.getInstance().init(activity);
        // form is set once the recharge form has loaded from the server.
        await(() -> activity.form != null);
        assertEquals("1元 = 1星币", text(activity, R.id.activity_user_wallet_cc_recharge_notice));
        assertEquals("player1", text(activity, R.id.activity_account_tv));
        ViewGroup amounts = (ViewGroup) activity.findViewById(R.id.activity_user_wallet_cc_recharge_gridlayout);
        assertEquals(3, amounts.getChildCount());
        View submit = activity.findViewById(R.id.activity_user_wallet_cc_recharge_btn);

        submit.performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        // The second amount cell is the 30元 choice.
        amounts.getChildAt(1).performClick();
        assertEquals("30元", text(activity, R.id.activity_user_wallet_cc_recharge_value));
        changeAccount(activity, "nobody");
        assertEquals("nobody", text(activity, R.id.activity_account_tv));
        submit.performClick();
        await(() -> "充值账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown account starts no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A phone number is accepted as an existing account.
        changeAccount(activity, "13800000001");
        submit.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWalletOrderInfoActivity.class.getName(), started.getComponent().getClassName());
        // The started order carries its PayOrder as the "data" parcelable, priced at 30.00.
        PayOrder order = started.getParcelableExtra("data");
        assertEquals("30.00", order.payPrice);

        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<MyWalletOrderInfoActivity> controller =
                Robolectric.buildActivity(MyWalletOrderInfoActivity.class, started).setup();
        MyWalletOrderInfoActivity orderActivity = controller.get();
        assertEquals("30.00", text(orderActivity, R.id.activity_user_order_info_price));
        assertEquals("星币充值", text(orderActivity, R.id.activity_user_order_info_name));
        ViewGroup channels = (ViewGroup) orderActivity.findViewById(R.id.activity_user_order_info_channel_list);
        assertEquals(3, channels.getChildCount());
        assertEquals("支付宝", ((TextView) channels.getChildAt(0)
                .findViewById(R.id.activity_user_order_info_channel_item_name)).getText().toString());

        channels.getChildAt(0).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed channel payment leaves the order screen open.
        assertFalse(orderActivity.isFinishing());

        // the empty wallet cannot pay: the balance check offers other channels
        channels.getChildAt(2).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CheckBalanceDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        // The dialog shows the empty balance as "0.0", and its close button offers other ways to
        // pay.
        assertEquals("0.0", ((TextView) check.findViewById(R.id.dlg_ccpay_check_balance)).getText().toString());
        assertEquals("其他方式", ((TextView) check.findViewById(R.id.dlg_close)).getText().toString());
        // Destroys the order screen within the test once its checks are done.
        controller.destroy();
    }
}
