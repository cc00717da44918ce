/*
 * Lists the device's images behind a camera cell and lets the user tick up to the remaining count,
 * then hands the ticked tags to StateListenerManager and closes. initData builds the photos list
 * once, with a placeholder at index 0 followed by the MediaStore query, and shares it with
 * PhotoPickerAdapter. onPhotoClick flips the selected flag on those same tags, and getSelected
 * reads the flags back. Between openCamera and onActivityResult the shot's target file is held in
 * cameraFile; the result either delivers it with the ticked images or deletes it.
 */
package com.garnorio.ccpay.app.community;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.PhotoPickListener;
import com.garnorio.ccpay.adapter.PhotoPickerAdapter;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.bean.SelectableTag;
import com.garnorio.ccpay.events.StateListenerManager;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos for a comment or post, up to three with the "num" already chosen: the device's
 * images in a grid after a camera cell. "完成" sends the picked ones, a photo taken sends itself
 * with them; they go to the listeners of StateListenerManager (the reply and photo panels). A
 * picked image is a type 0 tag with its file uri in label and its path in extra; a photo taken is
 * a type 1 tag with its file uri in label, as the reply panel reads them.
 */
public class CommunityChoicePhotoActivity extends BaseTitleFragmentActivity implements
        PhotoPickListener {

    /**
     * The limit includes photos the caller has already attached; with "num" 1, maxCount becomes 2.
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * onActivityResult matches this code to tell the camera's result from any other.
     */
    private static final int REQUEST_CAMERA = 1;

    private GridView gridView;
    private PhotoPickerAdapter adapter;
    /** Entry 0 stands for the camera cell. */
    private List photos;
    /** How many may still be picked. */
    private int maxCount;
    /**
     * Set in openCamera and cleared in onActivityResult or when the camera cannot start, so a
     * result that arrives while it is null is ignored.
     */
    private File cameraFile;

    @Override
    protected final String getLayoutName() {
        return "activity_community_choice_photo";
    }

    @Override
    protected final void findViews() {
        gridView = (GridView) findViewById(getViewId("activity_community_choice_photo"));
    }

    @Override
    public final void initActionbarMenus() {
        super.initActionbarMenus();
        // This is the only menu item, which is why onMenuItemClick does not look at the id.
        ActionbarMenuTextView doneMenu = (ActionbarMenuTextView) CommonUtils.inflateLayout(mContext,
                getLayoutId("layout_actionbar_menu_text"));
        doneMenu.setText("完成");
        addMenuItems(new ActionbarMenuItem[]{doneMenu});
    }

    @Override
    protected final void initData() {
        super.initData();
        setTitle("选择图片");
        // With "num" 0, three picks remain; a "num" of 3 or more leaves maxCount at 0 or below, so
        // every image tap and the camera are refused with the toast.
        maxCount = MAX_PHOTOS - getIntent().getIntExtra("num", 0);
        photos = new ArrayList();
        // Placeholder for the camera cell; getSelected starts at index 1, so it is never
        // delivered.
        photos.add(new SelectableTag());
        photos.addAll(queryImages());
        adapter = new PhotoPickerAdapter(mContext, photos, this);
        gridView.setAdapter(adapter);
    }

    /**
     * The device's images, newest first.
     */
    private List queryImages() {
        List images = new ArrayList();
        // Only the file path column is read, newest first by DATE_ADDED; if the query returns
        // null, the grid shows just the camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose file is no longer on disk are skipped, so each listed tag points
                    // at an existing file.
                    if (path != null && new File(path).exists()) {
                        SelectableTag tag = new SelectableTag();
                        tag.label = Uri.fromFile(new File(path)).toString();
                        tag.extra = path;
                        images.add(tag);
                    }
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }
        }
        return images;
    }

    private List getSelected() {
        List selected = new ArrayList();
        // Starts at 1 to skip the camera cell.
        for (int i = 1; i < photos.size(); i++) {
            SelectableTag tag = (SelectableTag) photos.get(i);
            if (tag.selected) {
                selected.add(tag);
            }
        }
        return selected;
    }

    @Override
    public final void onPhotoClick(int position) {
        // The count is rebuilt on every tap by scanning the whole list.
        int count = getSelected().size();
        if (position == 0) {
            // Taking a photo counts as one more pick: with maxCount 3 and three images ticked, the
            // camera is refused.
            if (count >= maxCount) {
                showToast("所选的图片不能超过三张~");
            } else {
                openCamera();
            }
            return;
        }
        SelectableTag tag = (SelectableTag) photos.get(position);
        // Unticking is always allowed, but ticking only while count is below maxCount; with
        // maxCount 2 and two ticked, tapping a third image shows the toast.
        if (!tag.selected && count >= maxCount) {
            showToast("所选的图片不能超过三张~");
        } else {
            tag.selected = !tag.selected;
            adapter.notifyDataSetChanged();
        }
    }

    private void openCamera() {
        // The current time in the name gives each shot a new file.
        cameraFile = CommonUtils.createImageFile(mContext, "pick_photo", "temp",
                String.valueOf(System.currentTimeMillis()));
        // No storage: createImageFile has said so.
        if (cameraFile != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the image into cameraFile rather than returning it in data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            try {
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (Exception e) {
                // If no activity can take the intent, the file is removed and the state cleared,
                // so a later result is ignored.
                cameraFile.delete();
                cameraFile = null;
                showToast("无法打开相机~");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result after cameraFile was cleared, are left alone.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        // An empty file means nothing was written even if the camera reported OK, so it is deleted
        // like a cancel.
        if (resultCode == RESULT_OK && cameraFile.length() > 0) {
            SelectableTag tag = new SelectableTag();
            tag.type = 1;
            tag.label = Uri.fromFile(cameraFile).toString();
            tag.selected = true;
            List chosen = getSelected();
            // The shot goes last, after the ticked images; the total stays within maxCount because
            // openCamera is only reached while count is below it.
            chosen.add(tag);
            deliver(chosen);
        } else {
            cameraFile.delete();
        }
        // Cleared on every path so that a later result cannot reuse the file.
        cameraFile = null;
    }

    @Override
    public final void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        deliver(getSelected());
    }

    private void deliver(List chosen) {
        // With nothing chosen, no listener is notified, but the page still closes.
        if (!chosen.isEmpty()) {
            StateListenerManager.getInstance().notifyStateChanged(
                    (SelectableTag[]) chosen.toArray(new SelectableTag[chosen.size()]));
        }
        finish();
    }

    @Override
    protected final void releaseViews() {
        if (gridView != null) {
            gridView.setAdapter(null);
            gridView = null;
        }
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        photos = null;
    }
}
