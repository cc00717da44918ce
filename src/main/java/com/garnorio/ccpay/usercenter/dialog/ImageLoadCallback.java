package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;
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
            ActivityInfo info = owner.holder.getActivityInfo();
            if (!TextUtils.isEmpty(info.activityImage)) {
                Context context = owner.mContext;
                String url = info.activityImage;
                ActivityImageListener listener = new ActivityImageListener(this, info);
                ImageLoader.getInstance().loadImage(url, listener);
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
