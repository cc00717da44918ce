/*
 * Shows FAQ entries in a list filled by one request: loadData starts a FaqListRequest, and its
 * FaqListCallback copies the entries into the adapter.
 */
package com.garnorio.ccpay.fragment;

import android.content.Context;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.HelpAdapter;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.net.request.FaqListRequest;

/**
 * 常见问题列表页
 */
public final class FaqListFragment extends BaseFooterListFragment {
	
	FaqListRequest loader;
	
	@Override
	protected final BaseListAdapter createAdapter() {
		return new HelpAdapter(activity, getItems());
	}
	
	@Override
	protected final void loadData(Context context) {
		super.loadData(context);
		loader = new FaqListRequest(activity, new FaqListCallback(this));
		loader.execute();
	}

	@Override
	protected final void onReleaseFooter() {
		if(loader != null) {
			// Empties the request's entry list before dropping the reference; loader is already
			// null here if the callback's onFinish ran.
			loader.getFaqs().clear();
			loader = null;
		}
	}
	
}
