/*
 * Robolectric tests for SystemMsgListActivity's paged message list and the SystemMsgItemActivity
 * page it opens, run against an SdkServer on the api_url port. The static await polls any
 * Callable, idling the main looper between sleeps, and HelpActivityTest reuses it. loadedList
 * waits for the first page. scrollToEnd selects the last row and then idles for a fixed time so
 * that a further page can arrive. The tests count adapter rows, compare message fields with the
 * started intent and the loaded WebView URL, and change the app_id meta-data to reach the empty
 * state.
 */
package com.garnorio.ccpay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.NewsItem;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SystemMsgListActivityTest {

    private Context context;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new SdkServer(Uri.parse(metaData("api_url")).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads one entry of the application meta-data; getApplicationInfo's NameNotFoundException
     * passes through the throws clause.
     */
    private String metaData(String name) throws Exception {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(name);
    }

    /** Lets requests finish and runs their callbacks on the main looper until done holds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Tries 500 times at 10 ms and returns silently on timeout, so callers follow it with
        // their own assertions.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View find(View root, String name) {
        return root.findViewById(CommonUtils.getResourceId(root.getContext(), name, "id"));
    }

    private static String text(View root, String name) {
        return ((TextView) find(root, name)).getText().toString();
    }

    private static ListView loadedList(SystemMsgListActivity activity) throws Exception {
        final ListView list = (ListView) find(activity.getWindow().getDecorView(), "layout_listview");
        // More than one row means at least one message besides the footer.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /** Scrolls to the list's end and lets any page it asks for arrive. */
    private static void scrollToEnd(ListView list) throws Exception {
        // Selecting the last position, the footer, is what asks the activity for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        // A fixed 30 rounds, about 300 ms, instead of a condition, because the second call expects
        // nothing new to arrive.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstPageShowsThenScrollingLoadsTheLastPageOnly() throws Exception {
        ListView list = loadedList(Robolectric.setupActivity(SystemMsgListActivity.class));
        // ten messages, newest first, and the footer
        assertEquals(11, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("排行榜奖励发放", text(row, "fragment_system_msg_item_title"));
        assertEquals("2026-12-12 10:00:00", text(row, "fragment_system_msg_item_time"));

        scrollToEnd(list);
        // 13 rows means 10 messages plus 2 new ones plus the footer. The new ones sit at indices
        // 10 and 11, ahead of the footer.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("充值返利活动", ((NewsItem) list.getAdapter().getItem(10)).title);
        assertEquals("新服开启公告", ((NewsItem) list.getAdapter().getItem(11)).title);
        // the short page was the last: no further page is asked for
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void openingAMessageShowsItsPage() throws Exception {
        SystemMsgListActivity activity = Robolectric.setupActivity(SystemMsgListActivity.class);
        ListView list = loadedList(activity);
        NewsItem message = (NewsItem) list.getAdapter().getItem(0);
        // The click starts SystemMsgItemActivity. Its intent is captured and replayed through
        // buildActivity, so the page is created with the same extras.
        list.getAdapter().getView(0, null, list).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemMsgItemActivity.class.getName(), opened.getComponent().getClassName());
        SystemMsgItemActivity page = Robolectric.buildActivity(SystemMsgItemActivity.class, opened)
                .setup().get();
        View root = page.getWindow().getDecorView();
        // The page's action-bar title is the message title.
        assertEquals(message.title, text(root, "layout_actionbar_title"));
        WebView web = (WebView) find(root, "layout_webview");
        // The WebView loads the message's detailLink, and the endsWith check ties row 0 to one
        // specific message.
        assertEquals(message.detailLink, shadowOf(web).getLastLoadedUrl());
        assertTrue(message.detailLink.endsWith("/msg/12"));
    }

    @Test
    public void aPackageWithoutMessagesShowsNoMessageText() throws Exception {
        // Changing app_id in the package's mutable meta-data before the activity starts alters
        // what its request asks for; the test expects no messages for 2002.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putInt("app_id", 2002);
        SystemMsgListActivity activity = Robolectric.setupActivity(SystemMsgListActivity.class);
        final TextView fail = (TextView) find(activity.getWindow().getDecorView(), "loading_layout_fail");
        // The empty state is shown in the fail view rather than as list rows.
        await(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals("暂无消息~", fail.getText().toString());
    }
}
