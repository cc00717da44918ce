/*
 * Robolectric tests for HelpActivity's FAQ list and feedback form. An SdkServer is started on the
 * api_url port before the activity is set up. Views are looked up by resource name through
 * CommonUtils.getResourceId under the window's decor view. Asynchronous results are polled with
 * SystemMsgListActivityTest.await. The FAQ test toggles a group row and checks the answer's
 * visibility and the arrow drawable, and the feedback tests fill the form, press commit and read
 * the latest toast.
 */
package com.garnorio.ccpay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private SdkServer server;
    private View root;

    @Before
    public void startServerAndHelp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new SdkServer(Uri.parse(context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("api_url"))
                .getPort());
        // The server is already listening, so any request the activity issues during create, start
        // and resume reaches it.
        root = Robolectric.setupActivity(HelpActivity.class).getWindow().getDecorView();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View find(String name) {
        // Searches the whole window, because root is the decor view.
        return root.findViewById(CommonUtils.getResourceId(root.getContext(), name, "id"));
    }

    private TextView text(String name) {
        return (TextView) find(name);
    }

    @Test
    public void faqGroupOpensAndClosesItsAnswers() throws Exception {
        final ListView list = (ListView) find("layout_listview");
        // Waits, up to about five seconds, until the adapter holds more than the footer alone.
        SystemMsgListActivityTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // three groups and the footer
        assertEquals(4, list.getAdapter().getCount());
        // Row 0 is built straight from the adapter with no convertView, so the clicks below act on
        // this standalone row.
        View row = list.getAdapter().getView(0, null, list);
        TextView content = (TextView) row.findViewById(CommonUtils.getResourceId(root.getContext(), "layout_content_help", "id"));
        ImageView arrow = (ImageView) row.findViewById(CommonUtils.getResourceId(root.getContext(), "layout_arrow_help", "id"));
        assertEquals("账号问题", ((TextView) row.findViewById(CommonUtils.getResourceId(root.getContext(), "layout_title_help", "id"))).getText().toString());
        assertTrue(content.getText().toString().startsWith("\n忘记密码怎么办？\n\n在登录框点击“忘记密码”，\n\n"));
        assertTrue(content.getText().toString().contains("如何绑定手机？"));
        // Answers start hidden until their group is clicked.
        assertEquals(View.GONE, content.getVisibility());

        // Each click toggles the answer. The arrow is checked by the drawable resource it was
        // created from: the top grey arrow when open, the bottom one when closed.
        row.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(CommonUtils.getDrawableId(root.getContext(), "lion_arrow_top_gray"),
                shadowOf(arrow.getDrawable()).getCreatedFromResId());
        row.performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(CommonUtils.getDrawableId(root.getContext(), "lion_arrow_bottom_gray"),
                shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackWithPhoneIsSentAndTheInputsCleared() throws Exception {
        find("tab_feedback").performClick();
        // Idling lets work posted by the tab click run before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find("tab_feedback").isSelected());
        text("fragment_feedback_content").setText("游戏很好玩，希望多出活动");
        // Picking the phone type makes the contact field be checked as a phone number.
        find("fragment_feedback_type_phone").performClick();
        text("fragment_feedback_contact").setText("13800000001");
        find("fragment_feedback_commit").performClick();

        // Clearing the content field marks that the send completed; only then are the toast and
        // contact field checked.
        SystemMsgListActivityTest.await(() -> text("fragment_feedback_content").length() == 0);
        assertEquals("感谢您的反馈，我们会尽快处理~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, text("fragment_feedback_contact").length());
    }

    @Test
    public void feedbackChecksItsContentAndContact() throws Exception {
        // A one-character content padded with spaces gets the minimum-length toast. Each check in
        // this test fails before anything is sent, so the toasts are read without waiting.
        text("fragment_feedback_content").setText(" 好 ");
        find("fragment_feedback_commit").performClick();
        assertEquals("反馈内容至少2个字以上~", ShadowToast.getTextOfLatestToast());

        text("fragment_feedback_content").setText("充值没到账");
        find("fragment_feedback_type_phone").performClick();
        text("fragment_feedback_contact").setText("12345");
        find("fragment_feedback_commit").performClick();
        assertEquals("电话号码输入有误~", ShadowToast.getTextOfLatestToast());

        // Picking QQ deselects the phone type, so the two contact types exclude each other. An
        // empty contact then gets the empty-QQ toast.
        find("fragment_feedback_type_qq").performClick();
        assertFalse(find("fragment_feedback_type_phone").isSelected());
        text("fragment_feedback_contact").setText("");
        find("fragment_feedback_commit").performClick();
        assertEquals("QQ号码不能为空~", ShadowToast.getTextOfLatestToast());

        // After idling, the content is still there, so a failed check leaves the form as typed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("充值没到账", text("fragment_feedback_content").getText().toString());
    }
}
