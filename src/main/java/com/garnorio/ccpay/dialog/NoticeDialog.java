/*
 * General notice dialog with a title, a body and two buttons, configured through chained setters
 * before display. initView copies the texts into the layout and keeps the layout's own button
 * labels when a label is null or empty. Each button runs sureListener or closeListener when one is
 * set, and otherwise dismisses the dialog.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class NoticeDialog
        extends BaseDialog {
    private String title;
    private String content;
    private String sureText;
    private String closeText;
    /**
     * These are package-visible so the click listeners can read them at click time; a listener set
     * after initView still takes effect.
     */
    View.OnClickListener sureListener;
    View.OnClickListener closeListener;

    public NoticeDialog(Context context) {
        super(context);
    }

    public final NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public final NoticeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public final NoticeDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public final NoticeDialog setCloseText(String closeText) {
        this.closeText = closeText;
        return this;
    }

    public final NoticeDialog setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    public final NoticeDialog setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    @Override
    protected final String getLayoutName() {
        return "dlg_notice";
    }

    /**
     * Title and content are applied as given, with no empty check, so a null leaves those views
     * blank.
     */
    @Override
    public final void initView(View container) {
        ((TextView) container.findViewById(findIdByName("dlg_title"))).setText(this.title);
        ((TextView) container.findViewById(findIdByName("dlg_notice_content"))).setText(this.content);
        TextView sureText = (TextView) container.findViewById(findIdByName("dlg_sure"));
        if (!TextUtils.isEmpty(this.sureText)) {
            sureText.setText(this.sureText);
        }
        sureText.setOnClickListener(new NoticeSureClickListener(this));
        TextView closeText = (TextView) container.findViewById(findIdByName("dlg_close"));
        if (!TextUtils.isEmpty(this.closeText)) {
            closeText.setText(this.closeText);
        }
        closeText.setOnClickListener(new NoticeCloseClickListener(this));
    }
}
