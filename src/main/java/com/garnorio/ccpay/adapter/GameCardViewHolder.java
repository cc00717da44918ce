package com.garnorio.ccpay.adapter;

import android.widget.TextView;

/**
 * Caches the title view of one GameCardAdapter row as that row's tag.
 */
final class GameCardViewHolder {

	TextView titleView;

}
