/*
 * Checks the bill log screen opened from the user center through WalletStandIn, which is made
 * before and stopped after each test. One helper opens the filter panel, picks recharges over
 * three months and closes the panel, which reloads the log. Another waits for rows and then gives
 * any late answers time to land before listing each row's orderItem. The tests show that a filter
 * closed twice, or changed while the next page loads, leaves only the new filter's rows. They also
 * cover the empty first page, the panel's labels, a row's detail screen and a day's expense after
 * a wallet payment.
 */
package com.garnorio.ccpay.app.user;

import static com.garnorio.ccpay.app.user.WalletStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilio.mx.cc.R;
import com.garnorio.ccpay.fragment.base.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PayArea;

/** The bill log: an empty first page, the filter panel, a filtered page and a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletChangeLogActivityTest {

    private WalletStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new WalletStandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the filter panel, picks recharges of three months and closes it, which reloads the log. */
    private static void filterRechargesOfThreeMonths(MyWalletChangeLogActivity activity) {
        // The range text opens the filter panel.
        activity.findViewById(R.id.ac_bill_range_time_tv).performClick();
        activity.findViewById(R.id.activity_type_recharge_log).performClick();
        activity.findViewById(R.id.activity_last_three_month).performClick();
        ((View) activity.findViewById(R.id.activity_choice_type_log).getParent().getParent()).performClick();
    }

    /** Lets the requests still running answer, then returns the log's rows as their items. */
    private static String rowsAfterAllAnswers(MyWalletChangeLogActivity activity) throws Exception {
        // Once the first rows exist, 50 rounds of a 10 ms sleep plus a main-looper idle give about
        // half a second for answers that are still on the way. An answer to an older request would
        // then show up as extra rows.
        await(() -> !activity.logFragment.dataList.isEmpty());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder rows = new StringBuilder();
        for (Object row : activity.logFragment.dataList) {
            // Joins each row's orderItem with ';', e.g. a single recharge gives "星币充值;".
            rows.append(((OrderInfo) row).orderItem).append(';');
        }
        return rows.toString();
    }

    @Test
    public void filterClosedTwiceBeforeTheFirstAnswerShowsTheRangeOnce() throws Exception {
        standIn.loginPlayer();
        MyWalletChangeLogActivity activity = WalletStandIn.openFromUserCenter(R.id.ac_bill_log_tv,
                MyWalletChangeLogActivity.class);
        filterRechargesOfThreeMonths(activity);
        // Closing the filter twice starts two reloads; one row in the result shows the answers
        // were not both appended.
        filterRechargesOfThreeMonths(activity);
        assertEquals("星币充值;", rowsAfterAllAnswers(activity));
    }

    @Test
    public void filterChangedWhileTheNextPageLoadsDropsThatPage() throws Exception {
        standIn.loginPlayer();
        // A top-up of 66 covers eleven gold60 payments of 6 each, so the log has 11 expense rows:
        // a first page of 10 and one more.
        PayArea.topUp("player1", 66);
        for (int i = 0; i < 11; i++) {
            standIn.payFromWallet(standIn.order("gold60", null));
        }
        MyWalletChangeLogActivity activity = WalletStandIn.openFromUserCenter(R.id.ac_bill_log_tv,
                MyWalletChangeLogActivity.class);
        ListView list = activity.logFragment.listView;
        await(() -> activity.logFragment.dataList.size() == 10);
        // Reports the list as scrolled so that all 11 items are visible, which makes the fragment
        // ask for the next page before the filter changes.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 11, 11);
        filterRechargesOfThreeMonths(activity);
        // Only the recharge row remains, so the page answered for the old filter was not added.
        assertEquals("星币充值;", rowsAfterAllAnswers(activity));
    }

    @Test
    public void filterReloadsTheLogAndARowOpensItsDetail() throws Exception {
        standIn.loginPlayer();
        MyWalletChangeLogActivity activity = WalletStandIn.openFromUserCenter(R.id.ac_bill_log_tv,
                MyWalletChangeLogActivity.class);
        View logView = activity.logFragment.getView();
        await(() -> logView.findViewById(R.id.loading_layout_fail).getVisibility() == View.VISIBLE);
        // A player with no expenses sees the empty text, and the range label shows the default
        // filter.
        assertEquals("暂无消费明细~", text(logView, R.id.loading_layout_fail));
        assertEquals("全部 · 近一天（筛选）", text(activity.getWindow().getDecorView(), R.id.ac_bill_range_time_tv));

        View panel = activity.findViewById(R.id.activity_wallet_change_log_type);
        activity.findViewById(R.id.ac_bill_range_time_tv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.activity_type_recharge_log).performClick();
        activity.findViewById(R.id.activity_last_three_month).performClick();
        // a tap outside the choices, on the panel's dimmed root
        ((View) activity.findViewById(R.id.activity_choice_type_log).getParent().getParent()).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // After closing, the panel is GONE and the label names the chosen type and range.
        assertEquals("充值 · 近三月（筛选）", text(activity.getWindow().getDecorView(), R.id.ac_bill_range_time_tv));
        await(() -> activity.logFragment.dataList.size() == 1);

        ListAdapter adapter = activity.logFragment.listView.getAdapter();
        View row = adapter.getView(0, null, activity.logFragment.listView);
        assertEquals("星币充值", text(row, R.id.layout_change_log_type));
        assertEquals("30元", text(row, R.id.layout_change_log_num));
        row.performClick();
        // Clicking a row starts the detail screen; built from that intent, it shows the same 30元.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWalletChangeLogDetailActivity.class.getName(), detail.getComponent().getClassName());
        MyWalletChangeLogDetailActivity detailActivity =
                Robolectric.buildActivity(MyWalletChangeLogDetailActivity.class, detail).setup().get();
        assertEquals("30元", text(detailActivity.getWindow().getDecorView(), R.id.activity_change_log_detail_value));

        // A game item paid from the wallet is the day's expense.
        PayArea.topUp("player1", 6);
        standIn.payFromWallet(standIn.order("gold60", null));
        activity.findViewById(R.id.ac_bill_range_time_tv).performClick();
        activity.findViewById(R.id.activity_type_expense_log).performClick();
        activity.findViewById(R.id.activity_last_day).performClick();
        ((View) activity.findViewById(R.id.activity_choice_type_log).getParent().getParent()).performClick();
        // The expense filter for the last day shows that single payment, "60金币".
        await(() -> activity.logFragment.dataList.size() == 1
                && "60金币".equals(((OrderInfo) activity.logFragment.dataList.get(0)).orderItem));
    }
}
