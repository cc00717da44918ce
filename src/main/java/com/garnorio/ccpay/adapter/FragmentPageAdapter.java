/*
 * Serves a list of fragments as the pages of a FragmentPagerAdapter. The list is kept by
 * reference, so its current size is the page count, and each element must be a Fragment.
 */
package com.garnorio.ccpay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentPageAdapter extends FragmentPagerAdapter {

	private List fragments;

	public FragmentPageAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
