package com.garnorio.ccpay.adapter;

import android.widget.TextView;

/**
 * Caches the title view of one GameCardListAdapter row as that row's tag.
 */
final class GameCardListViewHolder {

	TextView titleView;

}
