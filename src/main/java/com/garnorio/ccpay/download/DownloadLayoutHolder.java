/*
 * Wraps a download layout so its button can be made clickable again with empty text once a task
 * stops, unless the layout is locked.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.widget.LionMarketDownLayout;

public final class DownloadLayoutHolder {
    public final LionMarketDownLayout layout;

    public DownloadLayoutHolder(LionMarketDownLayout layout) {
        this.layout = layout;
    }

    /**
     * 重置界面
     */
    public void resetLayout() {
        if (!this.layout.isLocked()) {
            this.layout.getButton().setClickable(true);
            this.layout.getButton().setText("");
        }
    }

}
