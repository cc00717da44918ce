/*
 * Supplies empty defaults for click, list-scroll and back-press callbacks, so subclasses override
 * only the ones they need. BaseListFragment replaces onScroll with its load-more check.
 */
package com.garnorio.ccpay.fragment.base;

import android.view.View;
import android.widget.AbsListView;

/**
 * 继承BaseFragment基础类，注意BaseFragment会监听hide或show方法
 *
 */
public abstract class BaseClickListFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener {
	
	@Override
	public void onClick(View v) {

	}

	/* 
	 * 滑动的Fragment需要自己重写该方法
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * 返回键回调，默认不处理
	 */
	public boolean onBackPressed(){
		// Returning false reports the back press as not consumed.
		return false;
	}

}
