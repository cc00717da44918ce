package com.garnorio.ccpay.app;

import android.content.Context;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.fragment.SystemMsgListFragment;
import com.garnorio.ccpay.net.request.MsgListRequest;

/**
 * 系统消息: the first page of messages loads here and is handed to the list (SystemMsgListFragment),
 * which fetches the later pages itself.
 */
public class SystemMsgListActivity extends BaseLoadingFragmentActivity {

	private SystemMsgListFragment listFragment;
	private MsgListRequest firstPageLoader;

	@Override
	protected final String getLayoutName() {
		return "activity_system_msg_list";
	}

	@Override
	public final String getContentLayoutName() {
		// Same name as the page layout; the fragment goes into the view of that name.
		return "activity_system_msg_list";
	}

	@Override
	protected final void initLoadingViews() {
	}

	@Override
	protected final void initFragments() {
		listFragment = new SystemMsgListFragment();
		fragmentManager.beginTransaction().add(getViewId("activity_system_msg_list"), listFragment).commit();
	}

	@Override
	protected final void initData() {
		setTitle("消息");
	}

	@Override
	protected final void loadData(Context context) {
		super.loadData(context);
		// Only page 1 is loaded here.
		firstPageLoader = new MsgListRequest(mContext, 1, new FirstPageListener());
		firstPageLoader.execute();
	}

	/**
	 * The first page fills the list, which then shows it (or its "no message" text) and pages on.
	 */
	private final class FirstPageListener extends NoOpListener {
		@Override
		public void onSuccess(Object result) {
			if (!isFinishing()) {
				// Messages are added before attachContext so the list holds the first page when it
				// starts.
				listFragment.addMessages(firstPageLoader.getMessages());
				listFragment.attachContext(mContext);
				hideLoading();
			}
		}

		@Override
		public void onError(int code, String msg) {
			if (!isFinishing()) {
				// A failure shows on the loading view, and the list is not attached.
				loadingLayout.showLoadFail(msg);
			}
		}
	}

	@Override
	protected final void releaseResources() {
		listFragment = null;
		firstPageLoader = null;
	}

}
