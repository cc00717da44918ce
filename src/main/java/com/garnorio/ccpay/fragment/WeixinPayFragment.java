package com.garnorio.ccpay.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 微信支付页
 */
public final class WeixinPayFragment extends WebViewFragment {
	
	WeixinPayListener payListener;
	
	@Override
	protected final String getLayoutName() {
		return "fragment_weixin_pay";
	}
	
	private boolean awaitingReturn = true;
	
	boolean hidden;	// 标识此页面是否隐藏
	
	@Override
	public final void setUrl(String url) {
		super.setUrl(url);
		awaitingReturn = false;
	}
	
	@Override
	protected final void bindViews(View view) {
		super.bindViews(view);
		// 添加JS接口
		WeixinPayJsBridge jsBridge = new WeixinPayJsBridge(this);
		if(webView != null) {
			webView.addJavascriptInterface(jsBridge, "weixinPayListener");
		}
	}
	
	@Override
	public final boolean shouldOverrideUrl(String url) {
		if(url != null && url.startsWith("weixin://")) {
			// 如果页面隐藏则直接退出
			if(hidden) {
				// While the page is hidden, the link is not opened and the page only navigates
				// back.
				onBackPressed();
			} else {
				awaitingReturn = true;
				// 打开微信客户端
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					// If no app can handle the link, the exception is ignored and the delayed
					// return notice still fires.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 未安装微信时，1秒之后仍回到支付页
				}
				// 1秒之后通知微信充值返回
				postRunnableDelayed(new PayReturnTask(this), 1000);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}
	
	public final boolean isAwaitingReturn() {
		return awaitingReturn;
	}
	
	@Override
	public final void onPageLoaded() {
	}
	
	public final void setPayListener(WeixinPayListener payListener) {
		this.payListener = payListener;
	}
	
	@Override
	protected final void releaseData() {
		super.releaseData();
		payListener = null;
	}
}
