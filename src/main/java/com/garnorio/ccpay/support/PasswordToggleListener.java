/*
 * Switches an EditText between masked and plain text, using the clicked view's selected state as
 * the toggle.
 */
package com.garnorio.ccpay.support;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleListener implements View.OnClickListener {

	private final EditText editText;

	public PasswordToggleListener(EditText editText) {
		this.editText = editText;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// keep cursor posttion
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();

		// Selected means the text is shown plain, so this click masks it; unselected means it is
		// shown. The state flips afterward.
		if (v.isSelected()) {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}

		v.setSelected(!v.isSelected());
		editText.setSelection(start, end);
	}

}
