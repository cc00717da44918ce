package com.garnorio.ccpay.app;

import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.fragment.WebViewFragment;

/**
 * 网页页面: shows the page of the "url" extra under the "title" extra (CommonUtils.openWebView).
 */
public class WebViewActivity extends BaseTitleFragmentActivity {

	/**
	 * 显示网页的Fragment
	 */
	private WebViewFragment webFragment;

	@Override
	protected final String getLayoutName() {
		return "layout_framelayout";
	}

	/**
	 * The page loads once the fragment's view is built, since the fragment is attached here.
	 */
	@Override
	protected final void initFragments() {
		webFragment = new WebViewFragment();
		webFragment.setUrl(getIntent().getStringExtra("url"));
		// The container is the view named layout_framelayout, found inside the layout of the same
		// name that getLayoutName returns.
		fragmentManager.beginTransaction().add(getViewId("layout_framelayout"), webFragment).commit();
		// commit only schedules the add, so the fragment is not attached yet when it is given the
		// context.
		webFragment.attachContext(mContext);
	}

	@Override
	protected final void initData() {
		setTitle(getIntent().getStringExtra("title"));
	}

	/**
	 * Back steps through the page history first; the page closes when none is left.
	 */
	@Override
	public final void onBackPressed() {
		// webFragment is null after releaseViews; back then falls straight to the default.
		if (webFragment != null && webFragment.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected final void releaseViews() {
		webFragment = null;
	}

}
