/*
 * Dialog button handler that confirms the pending JavaScript dialog result, so the page's
 * confirm() gets true, then closes the owner's dialog.
 */
package com.garnorio.ccpay.fragment;

import android.view.View;
import android.webkit.JsResult;

final class ConfirmClickListener implements View.OnClickListener {
	
	private final JsResult result;
	private WebViewFragment owner;
	
	ConfirmClickListener(WebViewFragment owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public final void onClick(View view) {
		result.confirm();
		owner.dismissDialog();
	}
}
