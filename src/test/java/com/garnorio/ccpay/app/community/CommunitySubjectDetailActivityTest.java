/*
 * Robolectric tests of the subject detail and floor detail screens against a local SdkServer. They
 * cover header and comment content, missing items, the sort toggle, opening a floor and answering
 * a reply, praise counting and its kept state, video playback with full screen, and links and
 * emoji in comment text. Screens are opened from a started intent, coming from the section list or
 * from the CommonUtils helpers. Each test waits with waitFor until the screen's load task field is
 * null or some visible text appears. find is shared with the reply tests and returns the first
 * shown TextView containing a given text.
 */
package com.garnorio.ccpay.app.community;

import static com.garnorio.ccpay.app.community.CommunityPlateDetalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.fragment.base.BaseListFragment;
import com.garnorio.ccpay.h.link.LinkSpan;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.widget.reply.emoji.EmojiSpan;
import com.garnorio.ccpay.widget.video.VideoViewEx;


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
        // Requests go out with an empty token unless a test logs in, and no token carries over
        // from an earlier test.
        BaseRequest.setToken("");
    }

    @After
    public void stopServer() {
        server.stop();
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
        // detailTask being null marks the subject load as finished.
        waitFor(() -> a.detailTask == null);
        return a;
    }

    private CommunitySubjectDetailActivity subject(String id) throws InterruptedException {
        // The helper only queues the start; its intent comes back from the shadow application's
        // queue.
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
        // The SDK gets the activity before setup() runs its lifecycle.
        CCPaySdk.getInstance().init(controller.get());
        CommunityPlateDetalActivity plate = controller.setup().get();
        waitFor(() -> plate.allFragment.dataList.size() == 5);
        // The list child at index 2 opens the guide subject checked below.
        plate.allFragment.listView.getChildAt(2).performClick();
        CommunitySubjectDetailActivity a = subject(nextStarted());
        View root = a.getWindow().getDecorView();
        // Comment text can appear after the header is set, so the test waits for it before reading
        // the rest.
        waitFor(() -> find(root, "先升级主将") != null);
        assertEquals("新手攻略：前十关怎么过",
                ((TextView) view(a, "layout_subject_item_title")).getText().toString());
        assertEquals("测试游戏", ((TextView) view(a, "activity_community_subject_detail_header_plate_name")).getText().toString());
        assertEquals("5", ((TextView) view(a, "activity_community_subject_detail_header_praise")).getText().toString());
        // The first image layout in the tree holds two images.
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

    /** The list's child at index (0 is the subject). */
    private static View row(CommunitySubjectDetailActivity a, int index) {
        // Index 0 is the subject header row, so comment rows start at 1; the cast reaches the
        // fragment's listView.
        return ((BaseListFragment) a.detailFragment).listView.getChildAt(index);
    }

    private static String floor(CommunitySubjectDetailActivity a, int row) {
        // Unlike row, this indexes dataList, where 0 is the first comment.
        return ((Comment) a.detailFragment.dataList.get(row)).floor;
    }

    @Test
    public void theSortHeaderReversesTheCommentsAndBack() throws Exception {
        CommunitySubjectDetailActivity a = subject("3001");
        assertEquals("1", floor(a, 0));
        // The first tap reloads the three comments in reverse, with floor 3 first, and changes the
        // label. The second tap restores floor 1 first.
        view(a, "activity_community_subject_detail_header_order").performClick();
        waitFor(() -> a.detailFragment.dataList.size() == 3 && "3".equals(floor(a, 0)));
        assertEquals("按时间排序", ((TextView) view(a, "activity_community_subject_detail_header_order")).getText().toString());
        view(a, "activity_community_subject_detail_header_order").performClick();
        waitFor(() -> a.detailFragment.dataList.size() == 3 && "1".equals(floor(a, 0)));
    }

    @Test
    public void aCommentOpensItsFloorWithItsReplies() throws Exception {
        CommunitySubjectDetailActivity a = subject("3001");
        row(a, 1).performClick();
        Intent intent = nextStarted();
        // The comment in row 1 opens the floor screen for comment 4001.
        assertEquals("4001", intent.getStringExtra("comment_id"));
        CommunitySubjectFloorDetailActivity f =
                Robolectric.buildActivity(CommunitySubjectFloorDetailActivity.class, intent).setup().get();
        waitFor(() -> f.floorTask == null);
        assertEquals("1楼", f.getTitle().toString());
        assertEquals(2, f.commentFragment.dataList.size());
        View root = f.getWindow().getDecorView();
        assertTrue(find(root, "更新后登录快多了") != null);
        TextView reply = find(root, "玩家二回复玩家一:");
        assertTrue(reply.getText().toString().contains("不客气"));
        // A tap on a reply row answers its writer in the reply bar.
        find(f.commentFragment.listView.getChildAt(1), "谢谢支持").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("回复玩家一:", ((TextView) f.findViewById(f.getViewId("fragment_reply_content"))).getHint().toString());

        // Comment 9999 does not exist, so the floor screen shows the not-found text.
        CommonUtils.openFloorDetail(context, "", "9999", "", "", true);
        CommunitySubjectFloorDetailActivity missing =
                Robolectric.buildActivity(CommunitySubjectFloorDetailActivity.class, nextStarted()).setup().get();
        waitFor(() -> missing.floorTask == null);
        assertTrue(find(missing.getWindow().getDecorView(), "评论不存在或已被删除") != null);
    }

    @Test
    public void praisingASubjectAndACommentCountsOnceAndKeepsTheState() throws Exception {
        LoginRequest login = new LoginRequest(context, "player1", "123456", null);
        login.execute();
        waitFor(() -> login.getToken() != null);
        // Logged in before opening the screen, so the praises are sent as player1.
        BaseRequest.setToken(login.getToken());
        CommunitySubjectDetailActivity a = subject("3001");
        TextView praise = (TextView) view(a, "activity_community_subject_detail_header_praise");
        assertEquals("12", praise.getText().toString());
        praise.performClick();
        waitFor(() -> "13".equals(praise.getText().toString()) && praise.isSelected());
        TextView commentPraise = (TextView) row(a, 1)
                .findViewById(a.getViewId("layout_comment_item_info_praise"));
        assertEquals("2", commentPraise.getText().toString());
        commentPraise.performClick();
        waitFor(() -> "3".equals(commentPraise.getText().toString()) && commentPraise.isSelected());
        // Checked straight after the click with no waitFor, so the refusal must come without
        // waiting for a server reply.
        praise.performClick();
        assertEquals("您已经赞过了~", ShadowToast.getTextOfLatestToast());

        // A screen opened before the login, with no praise kept here: the server says it is
        // praised already (8000), and the screen takes that state without counting it again.
        context.getSharedPreferences("community_praise", Context.MODE_PRIVATE).edit().clear().commit();
        BaseRequest.setToken("");
        CommunitySubjectDetailActivity b = subject("3001");
        TextView again = (TextView) view(b, "activity_community_subject_detail_header_praise");
        assertFalse(again.isSelected());
        BaseRequest.setToken(login.getToken());
        again.performClick();
        waitFor(() -> again.isSelected() && "您已经赞过了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13", again.getText().toString());
        // Praise state is kept under the key subjectId_userId.
        assertEquals(1, context.getSharedPreferences("community_praise", Context.MODE_PRIVATE)
                .getInt("3001_" + CCPaySdk.getInstance().getUserId(), 0));
    }

    @Test
    public void aVideoSubjectPlaysItsFileAndBackLeavesFullScreenFirst() throws Exception {
        // Subject 3004 is a video subject, so the video area is shown.
        CommunitySubjectDetailActivity a = subject("3004");
        assertEquals(View.VISIBLE, view(a, "activity_community_subject_detail_video").getVisibility());
        VideoViewEx video = (VideoViewEx) view(a, "layout_media_videoview");
        view(a, "layout_media_status_play").performClick();
        // VideoViewEx holds a VideoView as its first child, whose shadow records the path it was
        // given.
        assertEquals("https://video.example/3004.mp4", shadowOf((VideoView) video.getChildAt(0)).getVideoPath());
        assertTrue(video.isPlaying());
        view(a, "layout_media_controller_tolandscape").performClick();
        assertTrue(video.isFullScreen());
        // In full screen the reply bar is hidden and the comment list is empty.
        assertEquals(View.GONE, view(a, "activity_community_subject_detail_reply").getVisibility());
        assertTrue(a.detailFragment.dataList.isEmpty());

        // The first back press only leaves full screen and brings back the two comments; the
        // second finishes the activity.
        a.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(a.isFinishing());
        assertEquals(2, a.detailFragment.dataList.size());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksInACommentOpenThePageOrTheSubjectAndEmojiShow() throws Exception {
        CommunitySubjectDetailActivity a = subject("3001");
        View root = a.getWindow().getDecorView();
        TextView content = find(root, "详见更新日志，规则看社区规则");
        // The comment text carries two LinkSpans: the first opens a web page with ACTION_VIEW, the
        // second opens subject 3003 in this app.
        LinkSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), LinkSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.example.com/notes", page.getDataString());
        links[1].onClick(content);
        Intent subject = nextStarted();
        assertEquals(CommunitySubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("3003", subject.getStringExtra("subject_id"));

        Spanned emoji = (Spanned) find(root, "更新后登录快多了").getText();
        // The comment's emoji code is shown as exactly one EmojiSpan.
        assertEquals(1, emoji.getSpans(0, emoji.length(), EmojiSpan.class).length);
    }
}
