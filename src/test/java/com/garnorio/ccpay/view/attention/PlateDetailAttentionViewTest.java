/*
 * Exercises the section screen's follow button against a local SdkServer, listening on the port
 * from the app's api_url metadata. A click while logged out must prompt for login. After a login,
 * a follow must show on the button clicked, on the button opened before login and on a freshly
 * opened screen. The test then sends repeat follow and unfollow requests directly and expects both
 * to report success. BaseRequest's token is static and used by requests from every screen, so it
 * is emptied before each test.
 */
package com.garnorio.ccpay.view.attention;

import static com.garnorio.ccpay.app.community.CommunityPlateDetalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.app.community.CommunityPlateDetalActivity;
import com.garnorio.ccpay.app.community.CommunityPlateDetalActivityTest;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.request.forum.follow.CancelFollowForumSectionRequest;
import com.garnorio.ccpay.request.forum.follow.FollowForumSectionRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PlateDetailAttentionViewTest {

    private Context context;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new SdkServer(Uri.parse(context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                .getString("api_url")).getPort());
        // The empty token sends the first click down the not-logged-in path.
        BaseRequest.setToken("");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the section screen and returns its follow button once it knows the follow state. */
    private PlateDetailAttentionView open() throws InterruptedException {
        ActivityController<CommunityPlateDetalActivity> controller = Robolectric.buildActivity(
                CommunityPlateDetalActivity.class, new Intent(context, CommunityPlateDetalActivity.class));
        // Initialises the SDK with the activity instance before setup() runs its lifecycle.
        CCPaySdk.getInstance().init(controller.get());
        CommunityPlateDetalActivity a = controller.setup().get();
        final TextView name = (TextView) a.findViewById(a.getViewId("layout_community_plate_item_name"));
        final PlateDetailAttentionView view =
                (PlateDetailAttentionView) a.findViewById(a.getViewId("activity_community_plate_item_btn"));
        // Returns only after the section title has loaded and the button has no pending request,
        // so a click never races the follow-state lookup.
        waitFor(() -> "测试游戏".equals(name.getText().toString()) && view.request == null);
        return view;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void followAndUnfollowTheSection() throws Exception {
        PlateDetailAttentionView a = open();
        a.performClick();
        // The request field going back to null marks the end of the click's round trip.
        waitFor(() -> a.request == null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        LoginRequest login = new LoginRequest(context, "player1", "123456", null);
        login.execute();
        waitFor(() -> login.getToken() != null);
        // The token is static, so every screen opened from here on sends authenticated requests.
        BaseRequest.setToken(login.getToken());
        PlateDetailAttentionView b = open();
        assertEquals("+ 关注", text(b));
        b.performClick();
        waitFor(() -> "已关注".equals(text(b)) && b.isSelected());
        // Button a was opened before the login, so its label shows that a follow reaches other
        // open buttons, not just the one clicked.
        assertEquals("已关注", text(a));
        assertEquals("已关注", text(open()));

        // A second follow is answered code 20 and a second unfollow code 8: both count as done.
        final List<Object> answers = new ArrayList<>();
        NoOpListener recorder = new NoOpListener() {
            @Override
            public void onSuccess(Object result) {
                // Keeps only the code from the Pair result, so the final assertion compares the
                // codes as they reached the listener.
                answers.add(((Pair) result).first);
            }
        };
        // b's click already followed this section, so this request is the repeat follow.
        new FollowForumSectionRequest(context, "201", "section_id", recorder).execute();
        waitFor(() -> answers.size() == 1);
        b.performClick();
        // Waits until the unfollow from b's click also shows on a and b's request has finished.
        waitFor(() -> "+ 关注".equals(text(a)) && b.request == null);
        // The section is now unfollowed, so this cancel is the repeat unfollow.
        new CancelFollowForumSectionRequest(context, "201", "section_id", recorder).execute();
        waitFor(() -> answers.size() == 2);
        assertEquals("[200, 200]", answers.toString());
        assertEquals("+ 关注", text(b));
    }
}
