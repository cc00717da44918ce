/*
 * A TextView that holds a menu item id for the title bar menu, kept as View.NO_ID until
 * setMenuItemId assigns one.
 */
package com.garnorio.ccpay.widget.actionbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字菜单项 (layout_actionbar_menu_text)
 */
public class ActionbarMenuTextView extends TextView implements ActionbarMenuItem {
    /**
     * View.NO_ID is -1, so until an id is set, getMenuItemId reports that no id has been assigned.
     */
    private int menuItemId = NO_ID;

    public ActionbarMenuTextView(Context context) {
        super(context);
    }

    public ActionbarMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    @Override
    public final int getMenuItemId() {
        return menuItemId;
    }
}
