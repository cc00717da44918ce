/*
 * Robolectric tests of CommunityPlateDetalActivity, the section screen, run against an SdkServer
 * listening on the port of the app's api_url metadata. A new server is started before each test
 * and stopped after it. Each test opens the screen, drives clicks, and then calls waitFor, which
 * sleeps and runs the main looper until request callbacks have updated the screen. The helpers
 * walk the view tree to read visible state views, texts and action bar menu items. Started
 * activities are read back in order from the shadow application's queue.
 */
package com.garnorio.ccpay.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.app.community.post.CommunityPostNormalActivity;
import com.garnorio.ccpay.bean.Subject;
import com.garnorio.ccpay.community.detail.CommunitySearchFragment;
import com.garnorio.ccpay.fragment.base.BaseListFragment;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.widget.LoadingLayout;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/**
 * The 1200dp height lets ListView create child views for every row the tests reach with
 * getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommunityPlateDetalActivityTest {

    private Context context;
    /**
     * Kept so the failure test can start a second server on the same port after stopping the first
     * one.
     */
    private int port;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server must listen on the port of the api_url the app sends its requests to, read
        // here from the application's manifest metadata.
        port = Uri.parse(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url")).getPort();
        server = new SdkServer(port);
        // Resets the token that BaseRequest holds statically, so a login from another test does
        // not carry over and requests here go out with an empty token.
        BaseRequest.setToken("");
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test's server.
        server.stop();
    }

    /** Lets requests finish and runs their callbacks on the main looper until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each a 10 ms real sleep so background threads can finish plus 20 ms
        // of looper time so posted and delayed callbacks run. That is about 5 s of real time and
        // 10 s of looper time before the assertion below fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private CommunityPlateDetalActivity open(int tab) throws InterruptedException {
        Intent intent = new Intent(context, CommunityPlateDetalActivity.class).putExtra("title", "社区")
                .putExtra("CommunityPlateDetalActivity_tab", tab);
        ActivityController<CommunityPlateDetalActivity> controller =
                Robolectric.buildActivity(CommunityPlateDetalActivity.class, intent);
        // The SDK is given the activity after buildActivity but before setup(), which runs the
        // activity's lifecycle through to resume.
        CCPaySdk.getInstance().init(controller.get());
        final CommunityPlateDetalActivity a = controller.setup().get();
        // Returns only after sectionId is set and sectionLoader is cleared, which the tests take
        // as the section request having finished.
        waitFor(() -> a.sectionId != null && a.sectionLoader == null);
        return a;
    }

    /** The visible state view (loading_layout_fail, _nodata...) of a loading layout, or null. */
    private static View shown(View loadingLayout, String state) {
        // Accepts either a LoadingLayout itself or a container whose first child is one, such as a
        // fragment's root view.
        ViewGroup layout = (ViewGroup) (loadingLayout instanceof LoadingLayout ? loadingLayout
                : ((ViewGroup) loadingLayout).getChildAt(0));
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // State ids are looked up by name at run time, and only a visible child matches, so
            // hidden states count as not shown.
            if (child.getId() == CommonUtils.getResourceId(layout.getContext(), state, "id")
                    && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    /**
     * Depth-first: a view's own text comes before its children's, and hidden views are included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The title bar's menu items, in order (search, post). */
    private static List<View> menus(View view) {
        // Items come back in tree order; the tests rely on index 0 being search and index 1 being
        // post.
        List<View> menus = new ArrayList<>();
        if (view instanceof ActionbarMenuItem) {
            menus.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            menus.addAll(menus(((ViewGroup) view).getChildAt(i)));
        }
        return menus;
    }

    private static String title(BaseListFragment list, int row) {
        // The row is an index into dataList, not into the list's child views.
        return ((Subject) list.dataList.get(row)).subjectTitle;
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so successive calls give
        // successive starts, and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openingShowsTheSectionHeaderRowsAndNotices() throws Exception {
        CommunityPlateDetalActivity a = open(0);
        // Section 201 and its five subjects are what the local server returns for this screen.
        assertEquals("201", a.sectionId);
        List<String> header = texts(a.plateItemLayout);
        assertTrue(header.contains("测试游戏"));
        assertTrue(header.contains("帖子：5"));
        assertEquals(5, a.allFragment.dataList.size());
        List<String> shown = texts(a.allFragment.getView());
        assertTrue(shown.contains("【公告】新版本更新说明"));
        assertTrue(shown.contains("【公告】社区规则"));
        assertTrue(shown.contains("新手攻略：前十关怎么过"));
    }

    @Test
    public void openingOnTheVideoTabLoadsItOnceTheSectionIsKnown() throws Exception {
        CommunityPlateDetalActivity a = open(1);
        waitFor(() -> a.videoFragment.dataList.size() == 1);
        assertEquals("通关视频分享", title(a.videoFragment, 0));

        // Switching to the essence tab starts its load; the server has no essence subjects, so the
        // fail view shows the empty-list text.
        a.findViewById(a.getViewId("tab_plate_detail_item_essence")).performClick();
        waitFor(() -> shown(a.essenceFragment.getView(), "loading_layout_fail") != null);
        assertEquals("暂无精华贴~",
                ((TextView) shown(a.essenceFragment.getView(), "loading_layout_fail")).getText().toString());
    }

    @Test
    public void noticeAndRowOpenTheSubject() throws Exception {
        CommunityPlateDetalActivity a = open(0);
        // The list's first child holds the notices, and its first child is the first notice.
        View notice = a.allFragment.listView.getChildAt(0);
        ((ViewGroup) notice).getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(CommunitySubjectDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3001", started.getStringExtra("subject_id"));

        // The list child at index 2 opens subject 3002.
        a.allFragment.listView.getChildAt(2).performClick();
        assertEquals("3002", nextStarted().getStringExtra("subject_id"));
    }

    @Test
    public void refreshReloadsTheTabAndRefusesASecondTapWhileLoading() throws Exception {
        CommunityPlateDetalActivity a = open(0);
        View refresh = a.findViewById(a.getViewId("activity_community_plate_detail_refresh"));
        refresh.performClick();
        // The second tap comes before the looper runs, so the first refresh is still loading and
        // only the warning toast is shown.
        refresh.performClick();
        assertEquals("请不要频繁刷新~", ShadowToast.getTextOfLatestToast());
        // The reload must both restore the five rows and hide the loading state.
        waitFor(() -> a.allFragment.dataList.size() == 5 && shown(a.allFragment.getView(), "loading_layout_loading") == null);
    }

    @Test
    public void refreshingASectionWithNoSubjectsEndsTheLoading() throws Exception {
        CommunityPlateDetalActivity a = open(0);
        // A section that has no subjects yet.
        a.allFragment.setParams("202", null);
        a.findViewById(a.getViewId("activity_community_plate_detail_refresh")).performClick();
        waitFor(() -> a.allFragment.dataList.isEmpty() && shown(a.allFragment.getView(), "loading_layout_fail") != null);
        assertEquals(null, shown(a.allFragment.getView(), "loading_layout_loading"));
    }

    @Test
    public void failedLoadShowsTheFailureAndReloadsOnATap() throws Exception {
        // With the server down and no tab extra, the first load fails and the whole screen shows
        // its fail view.
        server.stop();
        Intent intent = new Intent(context, CommunityPlateDetalActivity.class);
        ActivityController<CommunityPlateDetalActivity> controller =
                Robolectric.buildActivity(CommunityPlateDetalActivity.class, intent);
        CCPaySdk.getInstance().init(controller.get());
        CommunityPlateDetalActivity a = controller.setup().get();
        waitFor(() -> shown(a.loadingLayout, "loading_layout_fail") != null);

        // A new server on the same port, then a tap on the fail view, retries the load.
        server = new SdkServer(port);
        shown(a.loadingLayout, "loading_layout_fail").performClick();
        waitFor(() -> a.allFragment.dataList.size() == 5);
        // After success, the layout's visible state is the child with the content id.
        assertNotNull(shown(a.loadingLayout, "activity_community_plate_detail"));
    }

    @Test
    public void postMenuOpensThePostScreenOrTellsAboutVideo() throws Exception {
        CommunityPlateDetalActivity a = open(0);
        // The post menu opens a popup window, read from the shadow application.
        menus(a.getWindow().getDecorView()).get(1).performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The media entry only shows a toast about video posting and starts nothing.
        list.findViewById(a.getViewId("action_menu_post_media")).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("发表视频"));

        list.findViewById(a.getViewId("action_menu_post_normal")).performClick();
        Intent started = nextStarted();
        assertEquals(CommunityPostNormalActivity.class.getName(), started.getComponent().getClassName());
        // The normal post screen is started with the current section's id.
        assertEquals("201", started.getStringExtra("section_id"));
    }

    @Test
    public void searchFindsTheSectionsSubjectsAndShowsNoHits() throws Exception {
        CommunityPlateDetalActivity plate = open(0);
        // The search menu's intent, holding the section id, is reused to build the search screen
        // directly.
        menus(plate.getWindow().getDecorView()).get(0).performClick();
        Intent intent = nextStarted();
        assertEquals("201", intent.getStringExtra("section_id"));
        CommunitySubjectSearchActivity a =
                Robolectric.buildActivity(CommunitySubjectSearchActivity.class, intent).setup().get();
        final CommunitySearchFragment results = (CommunitySearchFragment) a.getSupportFragmentManager().findFragmentById(CommonUtils.getResourceId(a, "layout_search_content", "id"));
        EditText input = (EditText) a.findViewById(CommonUtils.getResourceId(a, "layout_search_input", "id"));
        View button = a.findViewById(CommonUtils.getResourceId(a, "layout_search_btn", "id"));

        input.setText("攻略");
        button.performClick();
        waitFor(() -> results.dataList.size() == 1);
        assertEquals("新手攻略：前十关怎么过", title(results, 0));

        // A search with no hits must end with an empty list and a fail view. That view's text
        // differs from the generic load-failure text, so no hits is not shown as a network error.
        input.setText("没有这个词");
        button.performClick();
        waitFor(() -> shown(results.getView(), "loading_layout_fail") != null);
        assertTrue(results.dataList.isEmpty());
        assertNotEquals("加载失败，点击重试",
                ((TextView) shown(results.getView(), "loading_layout_fail")).getText().toString());
    }
}
