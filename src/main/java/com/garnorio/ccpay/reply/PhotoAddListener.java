/*
 * Handles the add tile: when the owner already holds three or more photos it shows a toast,
 * otherwise it opens the photo chooser.
 */
package com.garnorio.ccpay.reply;

import android.view.View;

import com.garnorio.ccpay.support.ToastUtil;

final class PhotoAddListener implements View.OnClickListener {

    private PhotoFragment owner;

    PhotoAddListener(PhotoFragment photoFragment) {
        owner = photoFragment;
    }

    @Override
    public final void onClick(View v) {
        if (owner.photos != null && owner.photos.size() >= 3) {
            ToastUtil.showLong(owner.activity, "所选的图片不能超过三张~");
        } else {
            owner.openChooser();
        }
    }
}
