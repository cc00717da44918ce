/*
 * Checks the coupon screen through WalletStandIn, which is made before and stopped after each test
 * and supplies login, opening screens from the user center and making orders. The usable and
 * expired tabs are each a BaseListFragment. The rows helper binds every Coupon item to a row view
 * and reads its name and badge, and the failText helper reads the empty-page text. The tests cover
 * the seeded player's two usable coupons and one expired coupon, an account with none, and a code
 * exchange that succeeds once. The last test also opens the coupon picker for a 50.00 order, which
 * then offers three coupons.
 */
package com.garnorio.ccpay.app.user;

import static com.garnorio.ccpay.app.user.WalletStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilio.mx.cc.R;
import com.garnorio.ccpay.app.GameAvaliableCouponActivity;
import com.garnorio.ccpay.bean.Coupon;
import com.garnorio.ccpay.fragment.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The coupon screen: usable and expired coupons, exchange of a code, and empty pages. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    /**
     * A new instance for each test, stopped in stop().
     */
    private WalletStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new WalletStandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** The bound rows of a coupon list, each as "name|badge drawable". */
    private static List<String> rows(BaseListFragment page) {
        // Only Coupon items become rows; an item of any other type is skipped.
        List<String> rows = new ArrayList<>();
        ListView list = page.listView;
        // Before the fragment has its list or adapter this yields an empty list, so await can keep
        // polling instead of failing.
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Coupon) {
                View row = adapter.getView(i, null, list);
                ImageView badge = (ImageView) row.findViewById(R.id.activity_user_coupon_item_status);
                rows.add(((TextView) row.findViewById(R.id.activity_user_coupon_item_name)).getText() + "|"
                        + (badge.getDrawable() == null ? 0 : shadowOf(badge.getDrawable()).getCreatedFromResId()));
            }
        }
        return rows;
    }

    private static String failText(BaseListFragment page) {
        TextView fail = (TextView) page.getView().findViewById(R.id.loading_layout_fail);
        // Returns "" while the fail view is hidden, so await only matches text that is actually on
        // screen.
        return fail.getVisibility() == View.VISIBLE ? fail.getText().toString() : "";
    }

    private static MyCouponActivity open() {
        // Opens the screen by clicking the voucher entry of the user center.
        return WalletStandIn.openFromUserCenter(R.id.ac_vouncher_ll, MyCouponActivity.class);
    }

    @Test
    public void usableTabShowsTheUsersCouponsWithTheSoonExpiringBadge() throws Exception {
        standIn.loginPlayer();
        MyCouponActivity activity = open();
        await(() -> rows(activity.usableFragment).size() == 2);
        assertEquals("[5.0元代金券|0, 10.0元代金券|" + R.drawable.lion_user_coupon_soon_out_data + "]",
                rows(activity.usableFragment).toString());
        assertTrue(activity.findViewById(R.id.tab_coupon_can_use).isSelected());
        // The usable tab is selected by default and the expired page stays hidden.
        assertTrue(activity.expiredFragment.isHidden());
    }

    @Test
    public void expiredTabLoadsTheExpiredCouponsWhenSelected() throws Exception {
        standIn.loginPlayer();
        MyCouponActivity activity = open();
        // Selecting the expired tab shows its page and makes it load.
        activity.findViewById(R.id.tab_coupon_out_data).performClick();
        await(() -> rows(activity.expiredFragment).size() == 1);
        assertEquals("[8.0元代金券|" + R.drawable.lion_user_coupon_be_out_data + "]",
                rows(activity.expiredFragment).toString());
        assertTrue(activity.findViewById(R.id.tab_coupon_out_data).isSelected());
        assertTrue(activity.usableFragment.isHidden());
    }

    @Test
    public void accountWithoutCouponsShowsEmptyPages() throws Exception {
        standIn.loginNewAccount("newbie");
        MyCouponActivity activity = open();
        // An account with no coupons shows the empty message on each tab.
        await(() -> failText(activity.usableFragment).equals("暂无可用代金劵~"));
        activity.findViewById(R.id.tab_coupon_out_data).performClick();
        await(() -> failText(activity.expiredFragment).equals("暂无过期代金劵~"));
    }

    @Test
    public void exchangedCodeAddsAUsableCouponOnce() throws Exception {
        standIn.loginPlayer();
        MyCouponActivity activity = open();
        await(() -> rows(activity.usableFragment).size() == 2);
        TextView input = (TextView) activity.findViewById(R.id.activity_input_exchange_no_et);
        View exchange = activity.findViewById(R.id.activity_exchange_tv);

        exchange.performClick();
        // An empty code gives the prompt toast.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        input.setText("GIFT20");
        exchange.performClick();
        await(() -> rows(activity.usableFragment).size() == 3);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(activity.usableFragment).contains("20.0元代金券|0"));
        // A successful exchange reloads the usable list to three and clears the input.
        assertEquals("", input.getText().toString());

        input.setText("GIFT20");
        exchange.performClick();
        await(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        // The same code used again is refused, and the list still holds three coupons.
        assertEquals(3, rows(activity.usableFragment).size());

        // The order screen of an order that its limit (50) allows offers it beside the two seeded.
        Intent pick = new Intent().putExtra("tn", standIn.order("gold300", "50.00")).putExtra("order_price", "50.00")
                .putExtra("coupon_code", "");
        ListView offered = (ListView) Robolectric.buildActivity(GameAvaliableCouponActivity.class, pick).setup().get()
                .findViewById(R.id.layout_listview);
        // The picker is built for a new 50.00 order, and the test waits until its adapter holds
        // three coupons.
        await(() -> offered.getAdapter() != null && offered.getAdapter().getCount() == 3);
    }
}
