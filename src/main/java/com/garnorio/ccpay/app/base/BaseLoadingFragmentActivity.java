package com.garnorio.ccpay.app.base;

import android.content.Context;
import android.os.Bundle;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.widget.LoadingLayout;
import com.garnorio.ccpay.widget.OnLoadingActionListener;

/**
 * Title activity whose content view (id named by getContentLayoutName) is covered by a loading
 * layout while its data loads; the activity twin of BaseLoadingFragment.
 */
public abstract class BaseLoadingFragmentActivity extends BaseTitleFragmentActivity implements OnLoadingActionListener {
    /**
     * Public so the activity's load listeners can show the result on it.
     */
    public LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has run by now, so loadData sees what it read from the intent.
        loadData(mContext);
    }

    /**
     * Id name of the view the loading layout covers.
     */
    public abstract String getContentLayoutName();

    @Override
    protected final void findViews() {
        // getViewId resolves the id by name at runtime.
        int contentId = getViewId(getContentLayoutName());
        loadingLayout = (LoadingLayout) CommonUtils.inflateLayout(this, getLayoutId("layout_loading"));
        // With a content id of 0 or less the loading layout is inflated but never attached and
        // gets no reload listener.
        if (contentId > 0) {
            loadingLayout.attachToView(findViewById(android.R.id.content), contentId);
            loadingLayout.setOnLoadingAction(this);
        }
        // Runs inside findViews, so before the title base's initActionbarMenus, initFragments and
        // initData.
        initLoadingViews();
    }

    protected abstract void initLoadingViews();

    /**
     * Shows the loading view; subclasses start their request after calling super.
     */
    protected void loadData(Context context) {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    /**
     * Hides the loading dialog and the loading layout.
     */
    @Override
    public void hideLoading() {
        // super dismisses the loading dialog; the layout is hidden separately.
        super.hideLoading();
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    @Override
    public final void onReload() {
        // A retry from the loading layout reruns loadData, so subclasses start a new request each
        // time.
        loadData(mContext);
    }

    @Override
    protected final void releaseViews() {
        // Subclass resources are released before the loading layout is removed.
        releaseResources();
        if (loadingLayout != null) {
            // The listener is cleared first so no reload can reach the activity during teardown.
            loadingLayout.setOnLoadingAction(null);
            loadingLayout.removeAllViews();
            loadingLayout = null;
        }
    }

    protected abstract void releaseResources();
}
