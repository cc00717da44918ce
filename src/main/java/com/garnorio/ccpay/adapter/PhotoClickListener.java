/*
 * Reports a tap on a photo grid cell to the adapter's PhotoPickListener by position, including
 * position 0, the camera cell. Nothing happens once the listener is null.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
	private final int position;
	private PhotoPickerAdapter adapter;

	PhotoClickListener(PhotoPickerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onPhotoClick(position);
		}
	}
}
