/*
 * An ImageView that holds a menu item id for the title bar menu, kept as View.NO_ID until
 * setMenuItemId assigns one.
 */
package com.garnorio.ccpay.widget.actionbar.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图标菜单项 (layout_actionbar_menu_icon)
 */
public class ActionbarMenuImageView extends ImageView implements ActionbarMenuItem {
    /**
     * View.NO_ID is -1, so until an id is set, getMenuItemId reports that no id has been assigned.
     */
    private int menuItemId = NO_ID;

    public ActionbarMenuImageView(Context context) {
        super(context);
    }

    public ActionbarMenuImageView(Context context, AttributeSet attrs) {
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
