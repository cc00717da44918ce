/*
 * Drives the subject-posting screen under Robolectric against a local SdkServer that listens on
 * the port of the app's "api_url" manifest meta-data. A new server starts before each test and
 * stops after it, so the requests the screens make are answered locally. The first test logs in
 * and checks the title and content length toasts. It then adds an emoji and a picked photo, posts,
 * and opens the section screen to find the new subject with exactly one visible image cell. The
 * second test checks that a photo the server refuses fails each of three posts; helpers find views
 * by resource name and search the view tree for text.
 */
package com.garnorio.ccpay.app.community.post;

import static com.garnorio.ccpay.app.community.CommunityPlateDetalActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.app.community.CommunityPlateDetalActivity;
import com.garnorio.ccpay.bean.SelectableTag;
import com.garnorio.ccpay.events.StateListenerManager;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.io.File;
import java.io.FileOutputStream;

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
 * Runs every test with a 1200dp tall screen qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommunityPostNormalActivityTest {

    private Context context;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server takes the port of the URL the app calls, so app requests land on it; a
        // missing "api_url" key throws here before any test body runs.
        server = new SdkServer(Uri.parse(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url")).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The id is looked up by its resource name at run time, so tests pass names such as
     * "fragment_reply_emoji" rather than R constants.
     */
    private static View view(Activity a, String id) {
        return a.findViewById(CommonUtils.getResourceId(a, id, "id"));
    }

    private static void post(Activity a) {
        // The action bar's menu text acts as the post button; idling the main looper runs the work
        // it posted, so toasts and the loading dialog are in place before the test asserts.
        view(a, "layout_actionbar_menu_text").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: a node matches when it is a TextView whose text is exactly equal;
     * non-groups skip the loop, and the loop stops at the first matching child.
     */
    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void aNewSubjectWithEmojiAndAPhotoComesBackFirstInTheSection() throws Exception {
        // Only built here, not set up; it is set up after the post so that its list loads with the
        // new subject. The SDK is initialized with it because the SDK needs an activity before
        // login.
        ActivityController<CommunityPlateDetalActivity> plate = Robolectric.buildActivity(
                CommunityPlateDetalActivity.class, new Intent().putExtra("title", "社区"));
        CCPaySdk.getInstance().init(plate.get());
        LoginRequest login = new LoginRequest(context, "player1", "123456", null);
        login.execute();
        // Polls until the login answer has set a token, which BaseRequest then carries on the
        // later requests.
        waitFor(() -> login.getToken() != null);
        BaseRequest.setToken(login.getToken());

        // The section's post menu starts this screen with the section id.
        Intent intent = new Intent(context, CommunityPostNormalActivity.class).putExtra("section_id", "201");
        CommunityPostNormalActivity a = Robolectric.buildActivity(CommunityPostNormalActivity.class, intent)
                .setup().get();
        EditText title = (EditText) view(a, "activity_community_post_input_title");
        EditText content = (EditText) view(a, "activity_community_post_input_content");
        title.setText("打法分享");
        post(a);
        // The four-character title is under the 8 minimum, so posting stops at the title check.
        assertEquals("标题在8~25个字以内!", ShadowToast.getTextOfLatestToast());
        title.setText("第十关的打法和出装心得");
        content.setText("先升级主将");
        post(a);
        // The 11-character title now passes, but the 5-character content is under 15;
        // loadingDialog still null shows no request was started.
        assertEquals("内容15个字以上!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, a.loadingDialog);

        content.setText("先升级主将，再带上治疗，十关就过了");
        // Moving the cursor to the end makes the emoji go after the text, where the later
        // assertion expects its marker.
        content.setSelection(content.length());
        view(a, "fragment_reply_emoji").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) view(a, "fragment_reply_emoji_gridview")).performItemClick(null, 0, 0);
        File photo = new File(context.getCacheDir(), "level10.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a few bytes so the picked photo is a real file with a path to upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13});
        }
        SelectableTag picked = new SelectableTag();
        picked.label = Uri.fromFile(photo).toString();
        picked.extra = photo.getPath();
        // A picked photo reaches the screen as a SelectableTag state change: label holds the file
        // URI and extra the path; the screen adds it and its counter reads (1/3).
        StateListenerManager.getInstance().notifyStateChanged(picked);
        assertEquals("(1/3)", ((TextView) view(a, "fragment_reply_photo_num")).getText().toString());
        assertEquals("先升级主将，再带上治疗，十关就过了[*$emoji_wx*$]", content.getText().toString());
        post(a);
        // The dialog shows while the request runs; once the screen finishes, the success toast is
        // shown and the dialog field is cleared again.
        assertTrue(a.loadingDialog.isShowing());
        waitFor(a::isFinishing);
        assertEquals("贴子发表成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, a.loadingDialog);

        // Setting the section up now makes it load its list from the server, which includes the
        // new subject.
        CommunityPlateDetalActivity section = plate.setup().get();
        waitFor(() -> shows(section.getWindow().getDecorView(), "第十关的打法和出装心得"));
        ViewGroup images = (ViewGroup) view(section, "layout_subject_item_imgs");
        assertEquals(View.VISIBLE, images.getChildAt(0).getVisibility());
        // With one photo only the first image cell is visible; the second is INVISIBLE, so it
        // keeps its space.
        assertEquals(View.INVISIBLE, images.getChildAt(1).getVisibility());
    }

    @Test
    public void aPhotoTheServerRefusesFailsThePostEveryTimeItIsSent() throws Exception {
        Intent intent = new Intent(context, CommunityPostNormalActivity.class).putExtra("section_id", "201");
        CommunityPostNormalActivity a = Robolectric.buildActivity(CommunityPostNormalActivity.class, intent)
                .setup().get();
        ((EditText) view(a, "activity_community_post_input_title")).setText("第十关的打法和出装心得");
        ((EditText) view(a, "activity_community_post_input_content")).setText("先升级主将，再带上治疗，十关就过了");
        // A photo bigger than the server takes.
        File photo = new File(context.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 2 * 1024 * 1024 = 2,097,152 zero bytes.
            out.write(new byte[2 * 1024 * 1024]);
        }
        SelectableTag picked = new SelectableTag();
        picked.label = Uri.fromFile(photo).toString();
        picked.extra = photo.getPath();
        StateListenerManager.getInstance().notifyStateChanged(picked);
        // Each refused upload gives its connection back, so the later tries are answered too.
        for (int i = 0; i < 3; i++) {
            post(a);
            // Waits until the dialog is cleared after each try, so the next post starts only after
            // the previous one failed, and the toast names the photo's path.
            waitFor(() -> a.loadingDialog == null);
            assertEquals("图片上传失败：" + photo.getPath(), ShadowToast.getTextOfLatestToast());
        }
    }
}
