/*
 * Click handler for a clear button: it hides the button and empties the paired EditText, if one
 * was given.
 */
package com.garnorio.ccpay.support;

import android.view.View;
import android.widget.EditText;

public final class ClearClickListener implements View.OnClickListener {

	private final EditText editText;
	private final View clearView;

	public ClearClickListener(View clearView, EditText editText) {
		this.clearView = clearView;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		clearView.setVisibility(View.INVISIBLE);
		if (editText != null) {
			editText.getText().clear();
		}
	}
}
