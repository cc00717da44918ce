/*
 * Sets up a ViewPager found by the id name layout_viewpager. Its pages are filled by the
 * subclass's initTabs and shown through a FragmentPageAdapter from getPagerFragmentManager. Page
 * selection becomes setSelection calls for the old and new index. Release calls onReleasePager
 * first, while the pager and pages still exist, then detaches and clears them.
 */
package com.garnorio.ccpay.fragment.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动页面管理
 *
 */
public abstract class BasePagerFragment extends BaseLoadingFragment implements
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private FragmentPageAdapter pagerAdapter;
    public List pages;
    private int currentIndex = -1;

    public abstract void initTabs();

    /**
     * 主要用于资源的回收
     */
    protected abstract void onReleasePager();

    protected abstract void setSelection(int position, boolean isSelected);

    public abstract FragmentManager getPagerFragmentManager();

    @Override
    protected void bindViews(View view) {
        int viewId = CommonUtils.getResourceId(activity, "layout_viewpager", "id");
        viewPager = (ViewPager) view.findViewById(viewId);
        if (viewPager != null) {
            pages = new ArrayList<>();
            // initTabs must fill pages here, because the adapter and the offscreen limit are built
            // from it right after.
            initTabs();
            pagerAdapter = new FragmentPageAdapter(getPagerFragmentManager(), pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
            // The limit equals the page count, so no created page is dropped when swiping away
            // from it.
            viewPager.setOffscreenPageLimit(pages.size());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The old page is deselected only when the index changes: going from 0 to 2 calls
        // setSelection(0, false), then setSelection(2, true). The first selection passes -1 as the
        // old index.
        if (currentIndex != position) {
            setSelection(currentIndex, false);
        }
        currentIndex = position;
        setSelection(currentIndex, true);
    }

    @Override
    protected final void releaseData() {
        onReleasePager();
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setOnPageChangeListener(null);
            viewPager = null;
        }
        pagerAdapter = null;
        if (pages != null) {
            pages.clear();
            pages = null;
        }
    }
}
