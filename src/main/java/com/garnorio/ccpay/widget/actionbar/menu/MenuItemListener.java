package com.garnorio.ccpay.widget.actionbar.menu;

/**
 * 菜单点击事件的监听
 *
 */
public interface MenuItemListener {

    /**
     * 选中item
     *
     * @param itemId
     */
    public void onItemSelected(int itemId);
}
