/*
 * Fills the hooks of BaseHoverPagerFragmentActivity for two pages: the FAQ list at position 0 and
 * the feedback form at position 1. A tab click moves the pager with setCurrentItem. setSelection
 * then marks the matching tab and, when that tab becomes selected, hands its fragment the
 * activity's context through attachContext. The fragments must be added in the same order as the
 * positions that setSelection and onClick use, or the tabs would point at the wrong pages.
 */
package com.garnorio.ccpay.app;

import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.app.base.BaseHoverPagerFragmentActivity;
import com.garnorio.ccpay.fragment.FeedbackFragment;
import com.garnorio.ccpay.fragment.FaqListFragment;

/**
 * 帮助: the FAQ (FaqListFragment) and feedback (FeedbackFragment) tabs over a pager; each tab
 * loads once it is first selected.
 */
public class HelpActivity extends BaseHoverPagerFragmentActivity {

	private TextView faqTab;
	private TextView feedbackTab;
	private FaqListFragment faqFragment;
	private FeedbackFragment feedbackFragment;

	@Override
	protected final String getLayoutName() {
		return "activity_help";
	}

	/**
	 * No loading cover here: each tab shows its own.
	 */
	@Override
	public final String getContentLayoutName() {
		return "";
	}

	@Override
	protected final void initPagerViews() {
		faqTab = (TextView) findViewById(getViewId("tab_FAQ"));
		feedbackTab = (TextView) findViewById(getViewId("tab_feedback"));
		faqTab.setOnClickListener(this);
		feedbackTab.setOnClickListener(this);
	}

	@Override
	protected final void initFragments() {
		faqFragment = new FaqListFragment();
		feedbackFragment = new FeedbackFragment();
		// Added first so it takes position 0, matching faqTab in setSelection and onClick.
		addFragment(faqFragment);
		addFragment(feedbackFragment);
	}

	@Override
	protected final void initData() {
		setTitle("帮助");
	}

	@Override
	protected final void initCurrentTab() {
		// The screen opens on the FAQ tab.
		selectTab(0);
	}

	@Override
	protected final void setSelection(int position, boolean selected) {
		if (0 == position) {
			faqTab.setSelected(selected);
			if (selected) {
				// attachContext runs on every selection of this tab, not only the first one.
				faqFragment.attachContext(mContext);
			}
		} else if (1 == position) {
			feedbackTab.setSelected(selected);
			if (selected) {
				// Same as for the FAQ tab: the feedback fragment gets the context each time
				// position 1 becomes selected.
				feedbackFragment.attachContext(mContext);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == faqTab) {
			setCurrentItem(0);
		} else if (view == feedbackTab) {
			setCurrentItem(1);
		}
	}

	@Override
	protected final void releasePagerViews() {
		// All four references are dropped together, so nothing should touch the tabs or fragments
		// after release.
		faqTab = null;
		feedbackTab = null;
		faqFragment = null;
		feedbackFragment = null;
	}

}
