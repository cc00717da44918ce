/*
 * Waits for an activity image to finish loading and then shows the activity dialog for the given
 * ActivityInfo. ImageLoadCallback creates this listener, passing itself as owner, so the dialog
 * context comes from that callback's SimpleDialogHolder.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.ActivityInfo;
import com.garnorio.ccpay.dialog.DialogManager;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ActivityImageListener extends SimpleImageLoadingListener {

    private ImageLoadCallback owner;
    private final ActivityInfo info;

    ActivityImageListener(ImageLoadCallback callback, ActivityInfo info) {
        owner = callback;
        this.info = info;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // The context is checked again because the image finishes loading after
        // ImageLoadCallback.onSuccess returns, and the activity may be finishing by then.
        if (!CommonUtils.isActivityFinishing(owner.owner.mContext)) {
            DialogManager.getInstance().showActivityDialog(owner.owner.mContext, info);
        }
    }
}
