/*
 * Applies a tapped row to the MyGameCardActivity held by the dialog's GameCardSelection. It sets
 * the group or the amount according to the selection's level, then tells the activity to refresh.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.garnorio.ccpay.bean.AmountGroup;
import com.garnorio.ccpay.bean.NumberItem;

final class GameCardItemClickListener implements AdapterView.OnItemClickListener {
    private GameCardChoiceDialog dialog;

    GameCardItemClickListener(GameCardChoiceDialog gameCardChoiceDialog) {
        this.dialog = gameCardChoiceDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // After dismiss the listener is null, so a tap does nothing.
        if (dialog.listener != null) {
            GameCardSelection listener = dialog.listener;
            if (listener.level == -1) {

                // A position past the list, such as 3 with three groups, leaves the choice
                // unchanged, but onSelectionChanged still runs.
                if (position < listener.activity.cardGroups.size()) {
                    listener.activity.selectedGroup = position;
                    listener.activity.groupTextView.setText(((AmountGroup) listener.activity.cardGroups.get(listener.activity.selectedGroup)).name);
                }
            } else {

                // Amounts are looked up in the group chosen earlier through selectedGroup.
                if (position < ((AmountGroup) listener.activity.cardGroups.get(listener.activity.selectedGroup)).numbers.size()) {
                    listener.activity.selectedAmount = position;
                    listener.activity.amountTextView.setText(((NumberItem) ((AmountGroup) listener.activity.cardGroups.get(listener.activity.selectedGroup)).numbers.get(listener.activity.selectedAmount)).name);
                }
            }
            listener.activity.onSelectionChanged();
        }
    }
}
