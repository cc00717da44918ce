/*
 * One-method callback that LoadingLayout calls when its failed-state text is clicked.
 */
package com.garnorio.ccpay.widget;

/**
 * 加载失败后点击重新加载的回调
 */
public interface OnLoadingActionListener {

    public void onReload();
}
