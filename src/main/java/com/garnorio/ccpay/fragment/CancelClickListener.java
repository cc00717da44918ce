/*
 * Dialog button handler that cancels the pending JavaScript dialog result, so the page's confirm()
 * gets false, then closes the owner's dialog.
 */
package com.garnorio.ccpay.fragment;

import android.view.View;
import android.webkit.JsResult;

final class CancelClickListener implements View.OnClickListener {
	
	private final JsResult result;
	private WebViewFragment owner;
	
	CancelClickListener(WebViewFragment owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public final void onClick(View view) {
		result.cancel();
		owner.dismissDialog();
	}
}
