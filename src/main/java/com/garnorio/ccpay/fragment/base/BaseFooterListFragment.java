/*
 * Adds a hidden FooterView when BaseListFragment creates the list and removes it again during
 * release, then hands release on to onReleaseFooter.
 */
package com.garnorio.ccpay.fragment.base;

import android.widget.ListView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.widget.FooterView;

/**
 * ListView添加底部Footerview
 *
 */
public abstract class BaseFooterListFragment extends BaseListFragment {
    private FooterView footerView;

    @Override
    protected void onListViewCreated(ListView listView) {
        // 添加foot view
        footerView = (FooterView) CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "layout_listview_footerview"));
        listView.addFooterView(footerView);
        // The footer starts hidden; subclasses show it through setFooterVisible, which does
        // nothing before the footer exists or after release.
        footerView.setFooterVisible(false);
    }

    public final void setFooterVisible(boolean isVisible) {
        if (footerView != null) {
            footerView.setFooterVisible(isVisible);
        }
    }

    @Override
    protected final void releaseListResources() {
        // Runs from BaseListFragment.releaseData while listView is still set, so the footer can be
        // detached.
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = null;
        onReleaseFooter();
    }

    protected abstract void onReleaseFooter();
}
