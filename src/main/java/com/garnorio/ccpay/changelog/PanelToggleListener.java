/*
 * Click listener on the filter panel's root view; a click asks the owner's panelListener, if one
 * is set, to close the panel.
 */
package com.garnorio.ccpay.changelog;

import android.view.View;

final class PanelToggleListener implements View.OnClickListener {
    private ChangeLogFilterFragment owner;

    PanelToggleListener(ChangeLogFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.panelListener != null) {
            owner.panelListener.setPanelVisible(false);
        }
    }
}
