/*
 * Non-cancelable progress dialog that shows a fixed message and a PostProgressView; callers push
 * progress through setProgress.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.view.PostProgressView;

public final class PostDialog
        extends BaseDialog {
    private PostProgressView progressView;
    private String content;

    public PostDialog(Context context, String content) {
        super(context);
        // Back presses cannot close it, so the caller must dismiss it.
        setCancelable(false);
        this.content = content;
    }

    @Override
    protected final String getLayoutName() {
        return "dlg_post";
    }

    @Override
    protected final void initView(View container) {
        ((TextView) container.findViewById(CommonUtils.getResourceId(this.mContext, "dlg_post_content", "id"))).setText(this.content);
        // View ids are resolved by name with CommonUtils.getResourceId and the type "id".
        this.progressView = (PostProgressView) container.findViewById(CommonUtils.getResourceId(this.mContext, "dlg_post_progress", "id"));
    }

    public final void setProgress(int progress) {
        // Calls made before initView has found the view are dropped, not queued.
        if (this.progressView != null) {
            this.progressView.setProgress(progress);
        }
    }
}
