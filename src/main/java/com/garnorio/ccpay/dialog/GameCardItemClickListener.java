package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.garnorio.ccpay.app.user.MyGameCardActivity;
import com.garnorio.ccpay.bean.AmountGroup;
import com.garnorio.ccpay.bean.NumberItem;

/**
 * Writes the clicked choice back to the activity. The listener's level, not the dialog's, decides
 * whether a group or an amount was picked.
 */
final class GameCardItemClickListener implements AdapterView.OnItemClickListener {
    private GameCardChoiceDialog dialog;

    GameCardItemClickListener(GameCardChoiceDialog gameCardChoiceDialog) {
        this.dialog = gameCardChoiceDialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (dialog.listener != null) {
            GameCardSelection listener = dialog.listener;
            if (listener.level == -1) {

                // Positions outside the current group list are ignored, but onSelectionChanged
                // still runs.
                if (position < MyGameCardActivity.getCardGroups(listener.activity).size()) {
                    MyGameCardActivity.setSelectedGroup(listener.activity, position);
                    MyGameCardActivity.getGroupTextView(listener.activity).setText(((AmountGroup) MyGameCardActivity.getCardGroups(listener.activity).get(MyGameCardActivity.getSelectedGroup(listener.activity))).name);
                }
            } else {

                // The amount is checked against the numbers of the currently selected group.
                if (position < ((AmountGroup) MyGameCardActivity.getCardGroups(listener.activity).get(MyGameCardActivity.getSelectedGroup(listener.activity))).numbers.size()) {
                    MyGameCardActivity.setSelectedAmount(listener.activity, position);
                    MyGameCardActivity.getAmountTextView(listener.activity).setText(((NumberItem) ((AmountGroup) MyGameCardActivity.getCardGroups(listener.activity).get(MyGameCardActivity.getSelectedGroup(listener.activity))).numbers.get(MyGameCardActivity.getSelectedAmount(listener.activity))).name);
                }
            }
            // Called on every click while a listener is set, including ignored positions.
            MyGameCardActivity.onSelectionChanged(listener.activity);
        }
    }
}
