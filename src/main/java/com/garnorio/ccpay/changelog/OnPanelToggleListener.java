package com.garnorio.ccpay.changelog;

/**
 * Implemented by the host that shows the filter panel. It receives false when the panel's root
 * view is clicked.
 */
public interface OnPanelToggleListener {
    /**
     * 筛选界面打开或关闭回调
     * @param show true 打开  false 关闭
     */
    void setPanelVisible(boolean show);
}
