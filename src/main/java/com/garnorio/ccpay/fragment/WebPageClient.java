/*
 * Forwards WebView page events to WebViewFragment: a finished page calls onPageLoaded, and link
 * loading asks shouldOverrideUrl first.
 */
package com.garnorio.ccpay.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {

	private WebViewFragment owner;
	
	WebPageClient(WebViewFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.onPageLoaded();
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// Requests a new layout each time a resource loads, so the view is measured again as page
		// content arrives.
		view.requestLayout();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// True stops the WebView from loading the URL itself; false defers to the default
		// behavior.
		return owner.shouldOverrideUrl(url)
				? true
				: super.shouldOverrideUrlLoading(view, url);
	}
	
}
