/*
 * Robolectric tests of the reply bar on the subject and floor screens: sending a comment with
 * emoji and a gallery photo, the photo chooser's limit, a failed upload, a reply to a user, and
 * the touch that closes the bar's panel. Before each test a server is started on the api_url port,
 * the SDK is initialised with a plain activity, and player1 logs in. The login token is stored in
 * BaseRequest, so sends are made as that user. Screens are started through CommonUtils helpers,
 * and the queued intent is built into a real activity. Each test checks a posted item by opening
 * the screen again and reading the list the server returns.
 */
package com.garnorio.ccpay.app.community;

import static com.garnorio.ccpay.app.community.CommunityPlateDetalActivityTest.waitFor;
import static com.garnorio.ccpay.app.community.CommunitySubjectDetailActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.net.request.LoginRequest;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/** Comments and replies from the reply bar of the subject and floor screens, with emoji and photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CommunityReplyTest {

    private Context context;
    private SdkServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new SdkServer(Uri.parse(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("api_url")).getPort());
        // The token is cleared before logging in, so a token left by another test is not sent with
        // the login.
        BaseRequest.setToken("");
        // The SDK needs an activity before any request; a blank Activity is enough here.
        CCPaySdk.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginRequest login = new LoginRequest(context, "player1", "123456", null);
        login.execute();
        // execute() returns before the response arrives; waitFor runs the callback that sets
        // getToken().
        waitFor(() -> login.getToken() != null);
        BaseRequest.setToken(login.getToken());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private CommunitySubjectDetailActivity subject(String id) throws InterruptedException {
        // The helper only queues an activity start on the shadow application; the queued intent is
        // then built and set up by Robolectric.
        CommonUtils.openSubjectDetail(context, "", id);
        CommunitySubjectDetailActivity a = Robolectric.buildActivity(CommunitySubjectDetailActivity.class,
                nextStarted()).setup().get();
        // detailTask being null marks the subject load as finished.
        waitFor(() -> a.detailTask == null);
        return a;
    }

    private static View view(Activity a, String id) {
        return a.findViewById(CommonUtils.getResourceId(a, id, "id"));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
        // Running the looper after the click lets work the click posted, such as showing a panel,
        // take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reply bar's photo panel, its add cell, and the chooser that it opens. */
    private CommunityChoicePhotoActivity openChooser(Activity a) {
        // Opens the photo panel, whose add cell then starts the chooser. The chooser is started
        // with num 0 because the panel holds no photos yet in these tests.
        click(a, "fragment_reply_photo");
        view(a, "fragment_reply_photo_item_add").performClick();
        Intent intent = nextStarted();
        assertEquals(0, intent.getIntExtra("num", -1));
        return Robolectric.buildActivity(CommunityChoicePhotoActivity.class, intent).setup().get();
    }

    private static void pick(CommunityChoicePhotoActivity chooser, int position) {
        GridView grid = (GridView) view(chooser, "activity_community_choice_photo");
        // Builds a fresh cell through the adapter with no convertView and clicks it, without
        // needing the GridView to be laid out.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /**
     * Written as the content of each gallery file.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};

    /** A small image file in the device's gallery (MediaStore); its path. */
    private String galleryImage(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts a MediaStore row. Its DATA column gives the path where the file is then created,
        // parent directories first, so the image exists on disk for the chooser and the upload.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(PNG);
            }
            return file.getPath();
        }
    }

    @Test
    public void aCommentWithEmojiAndAPhotoComesBackInTheNextList() throws Exception {
        CommunitySubjectDetailActivity a = subject("3005");
        click(a, "fragment_reply_send");
        assertEquals("请输入内容~", ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) view(a, "fragment_reply_content");
        input.setText("组队来!");
        // With the cursor at the end, the emoji cells act on the text's end.
        input.setSelection(input.length());
        click(a, "fragment_reply_emoji");
        GridView emoji = (GridView) view(a, "fragment_reply_emoji_gridview");
        // Traced from the check below: the cell at position 20 deletes the last character,
        // dropping the "!", and the cell at position 0 appends its emoji code.
        emoji.performItemClick(null, 20, 20);
        emoji.performItemClick(null, 0, 0);
        assertEquals("组队来[*$emoji_wx*$]", input.getText().toString());

        // A photo picked in the chooser reaches the photo panel.
        galleryImage("team.png");
        CommunityChoicePhotoActivity chooser = openChooser(a);
        // In these tests the grid has one more cell than there are gallery images (4 for 3), and
        // photos are picked from position 1 on.
        pick(chooser, 1);
        // The action bar text confirms the choice and finishes the chooser; the panel counter
        // shows chosen photos out of three.
        click(chooser, "layout_actionbar_menu_text");
        assertTrue(chooser.isFinishing());
        assertEquals("(1/3)", ((TextView) view(a, "fragment_reply_photo_num")).getText().toString());

        click(a, "fragment_reply_send");
        // A successful send resets the input text and the photo counter to zero.
        waitFor(() -> a.detailFragment.dataList.size() == 1);
        assertEquals("", input.getText().toString());
        assertEquals("(0/3)", ((TextView) view(a, "fragment_reply_photo_num")).getText().toString());

        // Opening the subject again loads it from the server: the comment is on floor 1, under
        // player1's display name, with one media file.
        Comment posted = (Comment) subject("3005").detailFragment.dataList.get(0);
        assertEquals("1", posted.floor);
        assertEquals("组队来[*$emoji_wx*$]", posted.content);
        assertEquals("玩家一", posted.user.displayName);
        assertEquals(1, posted.mediaFiles.size());
    }

    @Test
    public void theChooserSendsUpToThreeGalleryPhotosAndAFailedUploadPostsNothing() throws Exception {
        // The paths are kept so the files can be deleted before the upload.
        String[] paths = {galleryImage("a.png"), galleryImage("b.png"), galleryImage("c.png")};
        CommunitySubjectDetailActivity a = subject("3001");
        CommunityChoicePhotoActivity chooser = openChooser(a);
        assertEquals(4, ((GridView) view(chooser, "activity_community_choice_photo")).getCount());
        pick(chooser, 1);
        pick(chooser, 2);
        pick(chooser, 3);
        // A fourth pick, at position 0, is refused with the limit toast.
        pick(chooser, 0);
        assertEquals("所选的图片不能超过三张~", ShadowToast.getTextOfLatestToast());
        // Picking position 3 again deselects it, leaving two photos, so the counter reads (2/3).
        pick(chooser, 3);
        click(chooser, "layout_actionbar_menu_text");
        assertTrue(chooser.isFinishing());
        assertEquals("(2/3)", ((TextView) view(a, "fragment_reply_photo_num")).getText().toString());

        // The photos are gone before the upload: the comment is not posted.
        for (String path : paths) {
            new File(path).delete();
        }
        ((EditText) view(a, "fragment_reply_content")).setText("看图");
        click(a, "fragment_reply_send");
        // String.valueOf turns a missing toast into the text "null", so the wait keeps going
        // instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片上传失败："));
        assertTrue(view(a, "fragment_reply_send").isEnabled());
        assertEquals(3, subject("3001").detailFragment.dataList.size());
    }

    @Test
    public void aReplyToAUserOnTheFloorComesBackInTheNextList() throws Exception {
        // The intent is kept to build a second floor screen for comment 4001 later.
        CommonUtils.openFloorDetail(context, "", "4001", "", "", true);
        Intent intent = nextStarted();
        CommunitySubjectFloorDetailActivity f =
                Robolectric.buildActivity(CommunitySubjectFloorDetailActivity.class, intent).setup().get();
        waitFor(() -> f.floorTask == null);
        // player2 registers after the floor has loaded, and its token replaces player1's, so the
        // reply is sent as player2.
        RegisterByUsernameRequest register = new RegisterByUsernameRequest(context, "player2", "123456", null);
        register.execute();
        waitFor(() -> register.getToken() != null);
        BaseRequest.setToken(register.getToken());
        // A tap on the reply row's text makes the reply bar answer that reply's writer.
        find(f.commentFragment.listView.getChildAt(1), "谢谢支持").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view(f, "fragment_reply_content")).setText("下次一起");
        click(f, "fragment_reply_send");
        // The floor list grows from two replies to three.
        waitFor(() -> f.commentFragment.dataList.size() == 3);

        // A fresh screen from the same intent reads the replies from the server, showing that the
        // new reply was stored.
        CommunitySubjectFloorDetailActivity again =
                Robolectric.buildActivity(CommunitySubjectFloorDetailActivity.class, intent).setup().get();
        waitFor(() -> again.floorTask == null);
        assertEquals(3, again.commentFragment.dataList.size());
        TextView reply = find(again.getWindow().getDecorView(), "player2回复玩家一:");
        assertTrue(reply.getText().toString().contains("下次一起"));
    }

    @Test
    public void aTouchBesideTheInputClosesThePanelAndTheKeyboard() throws Exception {
        CommunitySubjectDetailActivity a = subject("3005");
        click(a, "fragment_reply_emoji");
        assertEquals(View.VISIBLE, view(a, "fragment_reply_aux_action").getVisibility());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown through the InputMethodManager, whose shadow records whether soft
        // input is visible.
        imm.showSoftInput(view(a, "fragment_reply_content"), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        ViewGroup layout = (ViewGroup) view(a, "layout_fit_input_layout");
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at x=1, y=10 on the fit-input layout, beside the input, must close the
        // aux panel, deselect the emoji button and hide the keyboard.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        assertEquals(View.GONE, view(a, "fragment_reply_aux_action").getVisibility());
        assertFalse(view(a, "fragment_reply_emoji").isSelected());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
