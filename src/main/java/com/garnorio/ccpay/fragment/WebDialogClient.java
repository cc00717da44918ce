/*
 * Routes a page's JavaScript alert() and confirm() calls to the owner's NoticeDialog. Returning
 * true tells the WebView the app handles the JsResult, so no default dialog appears.
 */
package com.garnorio.ccpay.fragment;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebDialogClient extends WebChromeClient {

	private WebViewFragment owner;
	
	WebDialogClient(WebViewFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onJsAlert(WebView view, String url,
			String message, final JsResult result) {
		owner.showAlert(message, result);
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url,
			String message, final JsResult result) {
		owner.showConfirm(message, result);
		return true;
	}
	
}
