/*
 * Empty view used as a spacer whose height is forced to the status bar height on API 19 and above.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 模拟ActionBar
 */
public class ActionBarBlackView extends View{
	private int mHeight;

	public ActionBarBlackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Below API 19 mHeight stays 0, so the view collapses to zero height.
		if(Build.VERSION.SDK_INT >= 19){
			mHeight = CommonUtils.getStatusBarHeight(getContext());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec; height is always exactly mHeight, whatever
		// layout_height says.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
	}
}
