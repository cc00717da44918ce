/*
 * Shows this layout as a popup menu under the title bar of a bound activity and reports which
 * child was tapped. bindActivity must come before showMenuList, which otherwise does nothing. The
 * PopupWindow is built on the first show and reused after that. A tap on any child closes the
 * popup first and then passes that child's view id to the ActionBarListener.
 */
package com.garnorio.ccpay.widget.actionbar.menu.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garnorio.ccpay.widget.actionbar.menu.ActionBarListener;

/**
 * The post menu (layout_actionbar_post_list) dropped under the title bar; each child is a choice
 * (action_menu_post_media, action_menu_post_normal) whose id goes to the listener's
 * onItemSelected.
 */
public class ActionbarPostMenuListLayout extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private ActionBarListener listener;
    private PopupWindow popup;

    public ActionbarPostMenuListLayout(Context context) {
        super(context);
    }

    public ActionbarPostMenuListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children get the listener, so each choice must be a direct child of this
        // layout rather than nested deeper.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public final void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setOnActionBarMenuAction(ActionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list at the top right of the bound activity's content, under the title bar;
     * a touch outside closes it.
     */
    public final void showMenuList() {
        // Without a bound activity that is still running there is no window to show in, so the
        // call does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (popup == null) {
            // The last argument makes the popup focusable. The transparent ColorDrawable(0)
            // background together with outside touchable lets a touch outside the popup dismiss
            // it.
            popup = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
        }
        View anchor = activity.findViewById(android.R.id.content);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: a content top at y 75 in the window plus a 48 px first child of the content's
        // first child gives a popup top of 123. Without such a child, the popup sits at the
        // content top.
        int top = location[1];
        View actionBar = ((ViewGroup) anchor).getChildCount() > 0 ? ((ViewGroup) anchor).getChildAt(0) : null;
        if (actionBar instanceof ViewGroup && ((ViewGroup) actionBar).getChildCount() > 0) {
            top += ((ViewGroup) actionBar).getChildAt(0).getHeight();
        }
        // TOP|RIGHT with an x of 0 places the popup against the right edge of the window.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, top);
    }

    private void dismissMenuList() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener runs, whatever the listener then does with the id.
        dismissMenuList();
        if (listener != null) {
            listener.onItemSelected(v.getId());
        }
    }
}
