package com.garnorio.ccpay.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garnorio.ccpay.adapter.FragmentPageAdapter;
import com.garnorio.ccpay.widget.CustomListViewAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading activity with a header over a pager of fragments (the view with id layout_viewpager);
 * its list fragments ask it, as their CustomListViewAction, whether they may load more.
 */
public abstract class BaseHoverPagerFragmentActivity extends BaseLoadingFragmentActivity implements
        ViewPager.OnPageChangeListener, CustomListViewAction {
    private ViewPager viewPager;
    private FragmentPageAdapter pagerAdapter;
    private List pages;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments and views exist now, so the first tab can be selected.
        initCurrentTab();
    }

    /**
     * Resolves resource ids; runs before any view, menu or fragment is set up.
     */
    protected void initResources() {
    }

    @Override
    protected final void initLoadingViews() {
        initResources();
        pages = new ArrayList();
        viewPager = (ViewPager) findViewById(getViewId("layout_viewpager"));
        // The adapter holds this same list, so addFragment only has to append and notify.
        pagerAdapter = new FragmentPageAdapter(fragmentManager, pages);
        viewPager.setAdapter(pagerAdapter);
        // Selecting a page drives selectTab, and the scroll state it reports gates canLoadMore.
        viewPager.setOnPageChangeListener(this);
        // Runs after the adapter is set, so subclasses may call addFragment from here.
        initPagerViews();
        initMenuList();
    }

    protected abstract void initPagerViews();

    protected void initMenuList() {
    }

    /**
     * Picks the starting page; runs once the views, pages and the first load are set up.
     */
    protected void initCurrentTab() {
    }

    /**
     * Appends a page; every page is kept alive offscreen.
     */
    public final void addFragment(Fragment fragment) {
        pages.add(fragment);
        pagerAdapter.notifyDataSetChanged();
        // The limit grows with the page count so no page is ever destroyed: with 4 pages it is 4,
        // which covers the other 3 from any position.
        viewPager.setOffscreenPageLimit(pages.size());
    }

    public final void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public final int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Any state other than SCROLL_STATE_IDLE (dragging or settling) holds back loading more.
        scrollState = state;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // selectTab deselects the previous tab before selecting this one.
        selectTab(position);
    }

    /**
     * Pages load more only while the pager is settled, not while a page is being swiped away.
     */
    @Override
    public boolean canLoadMore() {
        // A finishing activity never loads more.
        return !isFinishing() && scrollState == ViewPager.SCROLL_STATE_IDLE;
    }

    /**
     * Lets the current page take the back key first.
     */
    public boolean interceptBack() {
        // By default nothing is intercepted and back goes to the activity.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!interceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected final void releaseResources() {
        // Subclass release runs first, while the pager and pages are still set.
        releasePagerViews();
        if (viewPager != null) {
            viewPager.removeAllViews();
            // The listener is cleared so the pager no longer refers back to this activity.
            viewPager.setOnPageChangeListener(null);
            viewPager = null;
        }
        pagerAdapter = null;
        if (pages != null) {
            pages.clear();
            pages = null;
        }
    }

    protected abstract void releasePagerViews();
}
