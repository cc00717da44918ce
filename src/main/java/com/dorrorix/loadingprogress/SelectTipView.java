/*
 * Inflates the layout "select_tip_view" into itself and finds its title, content and two buttons
 * by name through ResUtils, so ResUtils.init must have run before one is built. The texts are set
 * after construction. Clicks reach only the two listeners passed to the constructor. The private
 * tag is an int the view only stores and returns; it is 0 until set.
 */
package com.dorrorix.loadingprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Two-button sibling of DownloadTipView: a title, a content, a cancel and an OK button. */
public class SelectTipView extends LinearLayout {
    private TextView mSelectTipTitle = null;
    private TextView mSelectTipContent = null;
    private int mPrivateTag = 0;

    public SelectTipView(Context context, View.OnClickListener cancelListener,
            View.OnClickListener okListener) {
        super(context);
        ResUtils res = ResUtils.getInstance();
        // Inflating with this as the root attaches the layout's views as children, which is why
        // findViewById on this view finds them in the next lines.
        LayoutInflater.from(context).inflate(res.getLayout("select_tip_view"), this);

        mSelectTipTitle = (TextView) findViewById(res.getId("select_tip_title"));
        mSelectTipContent = (TextView) findViewById(res.getId("select_tip_content"));
        // The buttons are not kept in fields; they only get their listeners here.
        findViewById(res.getId("select_tip_cancel_button")).setOnClickListener(cancelListener);
        findViewById(res.getId("select_tip_ok_button")).setOnClickListener(okListener);
    }

    public void setSelectTipTitle(CharSequence pszText) {
        mSelectTipTitle.setText(pszText);
    }

    public void setSelectTipContent(CharSequence pszText) {
        mSelectTipContent.setText(pszText);
    }

    public void setPrivateTag(int tag) {
        mPrivateTag = tag;
    }

    public int getPrivateTag() {
        return mPrivateTag;
    }
}
