package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The "loading more" row under a list (layout_listview_footerview). Hiding it hides its children,
 * so the row collapses inside the list instead of leaving an empty gap.
 */
public class FooterView extends LinearLayout {

    public FooterView(Context context) {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the children change; the footer itself stays in the list, so passing true brings the
     * row back.
     */
    public final void setFooterVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
