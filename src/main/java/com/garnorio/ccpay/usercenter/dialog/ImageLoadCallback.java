/*
 * Reacts to an activity message request held by a SimpleDialogHolder. On success it reads that
 * request's ActivityInfo and either shows the activity dialog at once or first loads its image.
 * The image path hands control to ActivityImageListener, which shows the dialog when the bitmap
 * arrives. onFinish clears the holder's request reference.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.bean.ActivityInfo;
import com.garnorio.ccpay.dialog.DialogManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageLoadCallback extends NoOpListener {

    final SimpleDialogHolder owner;

    public ImageLoadCallback(SimpleDialogHolder holder) {
        owner = holder;
    }

    @Override
    public final void onSuccess(Object o) {
        super.onSuccess(o);
        if (!CommonUtils.isActivityFinishing(owner.mContext)) {
            // The ActivityInfo is read from owner.holder here because onFinish sets that field to
            // null.
            ActivityInfo info = owner.holder.getActivityInfo();
            // Without an image the dialog is shown immediately; with one, showing waits for
            // ActivityImageListener so the dialog opens after the image has loaded.
            if (!TextUtils.isEmpty(info.activityImage)) {
                ImageLoader.getInstance().loadImage(info.activityImage, new ActivityImageListener(this, info));
            } else {
                DialogManager.getInstance().showActivityDialog(owner.mContext, info);
            }
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        owner.holder = null;
    }
}
