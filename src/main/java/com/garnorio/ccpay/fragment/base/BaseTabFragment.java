/*
 * Tab container in which bindViews takes the child fragment manager and then calls initTabs, so
 * tabs can use it. selectTab turns a tab choice into setSelection calls for the old and new index.
 */
package com.garnorio.ccpay.fragment.base;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * tab标签栏管理
 *
 */
public abstract class BaseTabFragment extends BaseLoadingFragment {
    protected FragmentManager childFragmentManager;
    public int currentIndex = -1;

    protected abstract void setSelection(int position, boolean isSelected);

    @Override
    protected void bindViews(View view) {
        // 子页容器
        childFragmentManager = getChildFragmentManager();
        initTabs();
    }

    /**
     * 选择某个标签
     *
     * @param position
     */
    public final void selectTab(int position) {
        // The first selection passes -1 to setSelection as the old index.
        if (currentIndex != position) {
            setSelection(currentIndex, false);
        }
        currentIndex = position;
        setSelection(currentIndex, true);
    }

    @Override
    protected final void releaseData() {
        // The manager is cleared before releaseTabs, so that hook cannot use it.
        childFragmentManager = null;
        releaseTabs();
    }

    protected abstract void releaseTabs();

    /**
     * 初始化标签组件
     */
    public abstract void initTabs();
}
