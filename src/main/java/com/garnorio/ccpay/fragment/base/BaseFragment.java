/*
 * Base fragment that inflates its layout by resource name and calls loadData only once both the
 * view exists and attachContext has run, in either order. onCreateView runs bindViews, setupViews
 * and initViews in that order before checking readiness. Resume, stop, the visibility hint and
 * hide/show all end in onVisibilityChanged. The final onDestroy calls the abstract
 * releaseResources, whose subclass overrides form the release chain.
 */
package com.garnorio.ccpay.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 基本的Fragment，视图创建后在满足条件时加载数据
 */
public abstract class BaseFragment extends Fragment {
    public Activity activity;
    private boolean attached;
    public boolean viewReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindActivity();
    }

    protected void bindActivity() {
        // 获取Activity
        activity = this.getActivity();
    }

    protected abstract void bindViews(View view);

    /**
     * 获取布局的名称
     *
     * @return
     */
    protected abstract String getLayoutName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, getLayoutName()));
        bindViews(view);
        setupViews(view);
        initViews();
        // viewReady is set once; if attachContext already ran, this is the second condition and
        // data loads now.
        if (!viewReady) {
            viewReady = true;
            if (isReadyToLoad()) {
                loadData(activity);
            }
        }
        // If setup gave the inflated view a parent, that parent is returned as the fragment's root
        // view.
        return (View) (view.getParent() != null ? view.getParent() : view);
    }

    protected void setupViews(View view) {

    }

    /**
     * 设置为可以加载数据
     * 如果视图已初始化则加载数据
     */
    public final void attachContext(Context context) {
        // Only the first call counts, so later calls never reload. If the view is not ready yet,
        // onCreateView does the loading instead.
        if (!attached) {
            attached = true;
            if (isReadyToLoad()) {
                loadData(context);
            }
        }
    }

    /**
     * 可加载标记与视图初始化标记同时为true时才能加载数据
     */
    private boolean isReadyToLoad() {
        return attached && viewReady;
    }

    protected void initViews() {
    }

    protected void loadData(Context context) {
    }

    public final boolean isFinishing() {
        return (activity == null || activity.isFinishing());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With these overrides, each resume or stop calls onVisibilityChanged twice with the same
        // value: once through setUserVisibleHint and once through onHiddenChanged.
        this.setUserVisibleHint(true);
        this.onHiddenChanged(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.setUserVisibleHint(false);
        this.onHiddenChanged(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseResources();
        // activity is cleared only after release, so release code can still use it.
        activity = null;
    }

    protected abstract void releaseResources();
}
