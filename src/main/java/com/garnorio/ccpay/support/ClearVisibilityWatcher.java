/*
 * Shows a clear button only while the watched text is non-empty, checking after each edit; the
 * other two callbacks do nothing.
 */
package com.garnorio.ccpay.support;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class ClearVisibilityWatcher implements TextWatcher {

	private final View clearView;

	public ClearVisibilityWatcher(View clearView) {
		this.clearView = clearView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			// INVISIBLE keeps the button's layout space, so nearby views do not shift when it
			// hides.
			clearView.setVisibility(View.INVISIBLE);
		} else {
			clearView.setVisibility(View.VISIBLE);
		}
	}

}
