package com.garnorio.ccpay.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.time.Duration;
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

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommunitySubjectDetailActivityTest {

    private Context context;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new SdkServer(Uri.parse(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url")).getPort());
        BaseRequest.setToken("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first text view under view whose text contains text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private CommunitySubjectDetailActivity subject(Intent intent) throws InterruptedException {
        CommunitySubjectDetailActivity a = Robolectric.buildActivity(CommunitySubjectDetailActivity.class, intent)
                .setup().get();
        waitFor(() -> a.detailTask == null);
        return a;
    }

    private CommunitySubjectDetailActivity subject(String id) throws InterruptedException {
        CommonUtils.openSubjectDetail(context, "", id);
        return subject(nextStarted());
    }

    private View view(CommunitySubjectDetailActivity a, String id) {
        return a.findViewById(a.getViewId(id));
    }

    @Test
    public void aSubjectOpenedFromTheSectionShowsItsHeaderAndComments() throws Exception {
        Intent intent = new Intent(context, CommunityPlateDetalActivity.class);
        ActivityController<CommunityPlateDetalActivity> controller =
                Robolectric.buildActivity(CommunityPlateDetalActivity.class, intent);
        CCPaySdk.getInstance().init(controller.get());
        CommunityPlateDetalActivity plate = controller.setup().get();
        waitFor(() -> plate.allFragment.dataList.size() == 5);
        plate.allFragment.listView.getChildAt(2).performClick();
        CommunitySubjectDetailActivity a = subject(nextStarted());
        View root = a.getWindow().getDecorView();
        waitFor(() -> find(root, "先升级主将") != null);
        assertEquals("新手攻略：前十关怎么过",
                ((TextView) view(a, "layout_subject_item_title")).getText().toString());
        assertEquals("测试游戏", ((TextView) view(a, "activity_community_subject_detail_header_plate_name")).getText().toString());
        assertEquals("5", ((TextView) view(a, "activity_community_subject_detail_header_praise")).getText().toString());
        assertEquals(2, ((ViewGroup) view(a, "layout_comment_content_imgs_layout")).getChildCount());
        assertEquals(1, a.detailFragment.dataList.size());
        assertTrue(find(root, "治疗带哪个好？") != null);
        assertTrue(find(root, "带奶妈") != null);

        // A subject with no comments says so; a missing one shows the failure.
        a = subject("3003");
        assertEquals(View.VISIBLE, view(a, "activity_community_subject_detail_header_nocomment").getVisibility());
        a = subject("9999");
        assertTrue(find(a.getWindow().getDecorView(), "帖子不存在或已被删除") != null);
    }
}
