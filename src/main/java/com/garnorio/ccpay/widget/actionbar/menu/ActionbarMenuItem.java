package com.garnorio.ccpay.widget.actionbar.menu;

/**
 * A view in the title bar's menu; a click reports its menu item id.
 */
public interface ActionbarMenuItem {

    /**
     * Both menu views report View.NO_ID until this is called.
     */
    public void setMenuItemId(int menuItemId);

    public int getMenuItemId();
}
