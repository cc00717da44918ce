/*
 * Sets the watched TextView's text color to black after every edit, whatever the content; the
 * other two callbacks do nothing.
 */
package com.garnorio.ccpay.support;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextColorWatcher implements TextWatcher {
	
	private final TextView textView;
	
	public TextColorWatcher(TextView textView) {
		this.textView = textView;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		textView.setTextColor(Color.BLACK);
	}

}
