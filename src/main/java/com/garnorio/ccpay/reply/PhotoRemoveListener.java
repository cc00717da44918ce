/*
 * Removes one photo tile's tag from the owner's list and redraws the grid. For type 1 tags it
 * first deletes the file named by label, which must then be an absolute file URI.
 */
package com.garnorio.ccpay.reply;

import android.view.View;

import com.garnorio.ccpay.bean.SelectableTag;

import java.io.File;
import java.net.URI;

final class PhotoRemoveListener implements View.OnClickListener {

    private final SelectableTag photo;
    private PhotoFragment owner;

    PhotoRemoveListener(PhotoFragment photoFragment, SelectableTag tag) {
        owner = photoFragment;
        photo = tag;
    }

    @Override
    public final void onClick(View v) {
        if (1 == photo.type) {
            File file = new File(URI.create(photo.label));
            file.delete();
        }
        owner.photos.remove(photo);
        owner.refreshPhotos();
    }
}
