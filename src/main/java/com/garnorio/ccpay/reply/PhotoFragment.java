/*
 * Shows the photos picked for a reply as a grid of at most three thumbnails plus an add tile, with
 * a count label. initViews creates the photos list and registers with StateListenerManager; each
 * broadcast of SelectableTags is appended and the grid is rebuilt by refreshPhotos. Tiles carry
 * PhotoRemoveListener or PhotoAddListener, which change photos and call back into refreshPhotos or
 * openChooser.
 */
package com.garnorio.ccpay.reply;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.app.community.CommunityChoicePhotoActivity;
import com.garnorio.ccpay.bean.SelectableTag;
import com.garnorio.ccpay.events.StateListener;
import com.garnorio.ccpay.events.StateListenerManager;
import com.garnorio.ccpay.fragment.base.BaseHandlerFragment;
import com.garnorio.ccpay.widget.CustomGridLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快速回帖--上传图片面板
 */
public final class PhotoFragment extends BaseHandlerFragment implements
        StateListener {

    private TextView countText;
    private CustomGridLayout photoGrid;
    /**
     * 已经选中的图片列表
     */
    List photos;

    @Override
    protected final String getLayoutName() {
        return "fragment_reply_photo";
    }

    @Override
    protected final void bindViews(View view) {
        photoGrid = (CustomGridLayout) view.findViewById(CommonUtils.getResourceId(
                activity, "fragment_reply_photo_content", "id"));
        countText = (TextView) view.findViewById(CommonUtils.getResourceId(
                activity, "fragment_reply_photo_num", "id"));
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // photos stays null until here, so refreshPhotos and the tile listeners depend on
        // initViews having run.
        photos = new ArrayList();
        StateListenerManager.getInstance().addListener(this);
        refreshPhotos();
    }

    @Override
    public final void onStateChanged(SelectableTag... tags) {
        // Appends every tag, even past three; only the first three are shown and counted.
        photos.addAll(Arrays.asList(tags));
        refreshPhotos();
    }

    final void refreshPhotos() {
        // Rebuilds the grid from scratch each time, so repeated calls do not duplicate tiles.
        photoGrid.removeAllViews();
        int realSize = photos.size();
        int size = realSize > 3 ? 3 : realSize;
        for (int i = 0; i < size; i++) {
            SelectableTag tag = (SelectableTag) photos.get(i);
            ViewGroup group = (ViewGroup) CommonUtils.inflateLayout(activity,
                    CommonUtils.getLayoutId(activity, "fragment_reply_photo_item"));
            ImageView icon = (ImageView) group.findViewById(
                    CommonUtils.getResourceId(activity,
                            "fragment_reply_photo_item_icon", "id"));

            CommonUtils.displayImage(tag.label, icon, CommonUtils.getDefaultImageOptions());
            group.setOnClickListener(new PhotoRemoveListener(this, tag));
            photoGrid.addView(group);
        }
        // 添加按钮
        if (size < 3) {
            // The add tile appears only while fewer than three are shown: two photos give two
            // tiles, the add tile and "(2/3)"; four give three tiles, no add tile and "(3/3)".
            ViewGroup addItem = (ViewGroup) CommonUtils.inflateLayout(
                    activity,
                    CommonUtils.getLayoutId(activity,
                            "fragment_reply_photo_item_add"));
            addItem.setOnClickListener(new PhotoAddListener(this));
            photoGrid.addView(addItem);
        }
        countText.setText(String.format("(%s/3)", size));
    }

    public final void openChooser() {
        int num = photos.size();
        Intent intent = new Intent(activity, CommunityChoicePhotoActivity.class);
        // Passes the current photo count to the chooser as "num".
        intent.putExtra("num", num);
        activity.startActivity(intent);
    }

    @Override
    protected final void onReleaseResources() {
        // Unregisters before dropping photos so later broadcasts do not reach a released list.
        StateListenerManager.getInstance().removeListener(this);
        if (photoGrid != null) {
            photoGrid.removeAllViews();
            photoGrid = null;
        }
        countText = null;

        if (photos != null) {
            photos.clear();
            photos = null;
        }
    }
}
