/*
 * Lays a LoadingLayout over the view whose id is named by getLoadingLayoutName and exposes show
 * and hide for the loading, error and empty states. The layout's reload action shows loading and
 * calls loadData again. On release, the subclass's releaseData runs before the loading layout is
 * emptied.
 */
package com.garnorio.ccpay.fragment.base;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.widget.LoadingLayout;
import com.garnorio.ccpay.widget.OnLoadingActionListener;

/**
 * 加载动画及加载数据中处理
 *
 */
public abstract class BaseLoadingFragment extends BaseHandlerFragment implements OnLoadingActionListener {
    private LoadingLayout loadingLayout;

    @Override
    protected final void setupViews(View view) {
        super.setupViews(view);
        int loadingId = CommonUtils.getResourceId(activity, getLoadingLayoutName(), "id");
        loadingLayout = (LoadingLayout) CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "layout_loading"));
        // The layout is always inflated, but it is attached and given the reload listener only
        // when the id resolves to a positive value; otherwise the show methods act on a detached
        // layout.
        if (loadingId > 0) {
            loadingLayout.attachToView(view, loadingId);
            loadingLayout.setOnLoadingAction(this);
        }
    }

    protected String getLoadingLayoutName() {
        return "";
    }

    protected final void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    public final void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    public final void showError(String errorMsg) {
        if (loadingLayout != null) {
            loadingLayout.showError(-1, -1, errorMsg);
        }
    }

    public final void showEmpty() {
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    @Override
    public final void onReload() {
        showLoading();
        // Reloads with the fragment's activity, not the context given to attachContext.
        loadData(activity);
    }

    @Override
    protected final void onReleaseResources() {
        releaseData();
        if (loadingLayout != null) {
            loadingLayout.removeAllViews();
            loadingLayout = null;
        }
    }

    protected abstract void releaseData();
}
