/*
 * Pairs the activity that receives a game-card choice with the level: -1 for group, otherwise
 * amount.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.app.user.MyGameCardActivity;

public final class GameCardSelection {
    public final MyGameCardActivity activity;
    public final int level;

    public GameCardSelection(MyGameCardActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }
}
