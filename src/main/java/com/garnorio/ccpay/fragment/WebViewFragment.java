/*
 * Hosts a WebView that loads the URL given to setUrl. bindViews enables JavaScript and attaches
 * WebPageClient and WebDialogClient, which call back into onPageLoaded, shouldOverrideUrl,
 * showAlert and showConfirm. Subclasses can override the first two hooks. JavaScript dialogs
 * appear as a single NoticeDialog, and Back first steps through the WebView's history.
 */
package com.garnorio.ccpay.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.dialog.NoticeDialog;
import com.garnorio.ccpay.fragment.base.BaseLoadingFragment;
import com.garnorio.ccpay.support.DeviceInfo;

/**
 * WebView页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseLoadingFragment {
	
	WebView webView;
	private WebSettings settings;
	
	private String url;
	
	private NoticeDialog dialog;
	
	@Override
	protected String getLayoutName() {
		return "layout_webview";
	}
	
	@Override
	protected final String getLoadingLayoutName() {
		return "layout_webview";
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void bindViews(View view) {
	    webView =
	            (WebView)view.findViewById(CommonUtils.getResourceId(activity, "layout_webview", "id"));
	    settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setBlockNetworkImage(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebDialogClient(this));
		// Removes the built-in searchBoxJavaBridge_ interface only on API 11 to 18;
		// removeJavascriptInterface needs API 11, hence the NewApi suppression.
		if(DeviceInfo.getInstance(activity).sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB
			&& DeviceInfo.getInstance(activity).sdkVersion <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	/**
	 * 显示警告对话框
	 */
	public final void showAlert(String message, final JsResult result) {
		showDialog("提示", message, null, null);
		// The alert result is confirmed at once, so the page's script resumes without waiting for
		// the user to close the dialog.
		result.confirm();
	}

	/**
	 * 显示确认对话框
	 */
	public final void showConfirm(String message, final JsResult result) {
		// The result stays pending until one of the two buttons confirms or cancels it.
		showDialog("提示",
				   message,
				   new ConfirmClickListener(this, result),
				   new CancelClickListener(this, result));
	}
	
	/**
	 * 页面加载完成时回调
	 */
	public void onPageLoaded() {
		hideLoading();
	}
	
	/**
	 * 是否阻止url访问,默认不阻止
	 * @return	true阻止, false不阻止
	 */
	public boolean shouldOverrideUrl(String url) {
		return false;
	}
	
	/**
	 * Set by requestPageLoad; when true, initViews hides the loading layer at once instead of
	 * waiting for onPageLoaded.
	 */
	private boolean pageLoadRequested;	// 请求页面加载标识
	
	@Override
	protected final void initViews() {
		super.initViews();
		// 请求过页面加载则隐藏加载层
		if(pageLoadRequested) {
			hideLoading();
		}
	}
	
	@Override
	protected final void loadData(Context context) {
		// With no URL set, nothing loads here.
		if(url != null) {
			webView.loadUrl(url);
		}
	}
	
	@Override
	public final boolean onBackPressed() {
		boolean isHandled = false;
		// Returns true after a WebView back step; otherwise the base class decides.
		if(webView != null && webView.canGoBack()) {
			webView.goBack();
			isHandled = true;
		} else {
			isHandled = super.onBackPressed();
		}
		return isHandled;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 请求页面加载
	 */
	public final void requestPageLoad() {
		pageLoadRequested = true;
	}
	
	private void showDialog(String title, String content,
						   View.OnClickListener sureListener,
						   View.OnClickListener cancelListener) {
		// Any earlier dialog is closed and dropped first, so the new dialog replaces it and at
		// most one is held.
		dismissDialog();
		if(dialog == null) {
			dialog = new NoticeDialog(activity);
			dialog.setTitle(title);
			dialog.setContent(content);
			dialog.setSureListener(sureListener);
			dialog.setCloseListener(cancelListener);
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	public final void dismissDialog() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	protected void releaseData() {
		dismissDialog();
		webView = null;
		settings = null;
		url = null;
	}
}
