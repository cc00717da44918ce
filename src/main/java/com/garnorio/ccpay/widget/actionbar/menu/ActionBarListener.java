/*
 * Listener for menu item selection that also receives a no-argument onAction callback.
 */
package com.garnorio.ccpay.widget.actionbar.menu;

/**
 * 对Action的监听
 *
 */
public interface ActionBarListener extends MenuItemListener {

    public void onAction();

}
