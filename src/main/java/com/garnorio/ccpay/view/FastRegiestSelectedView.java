/*
 * Draws a thin line along the bottom and a triangle rising from it, centred under the left or
 * right half of the view according to selection. The triangle path is rebuilt from the measured
 * size on every measure and on every setSelection, so it follows size changes.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

public class FastRegiestSelectedView extends View {

	private Paint paint = new Paint();

	private Path path;
	private int selection, lineHeight;

	public FastRegiestSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setAntiAlias(true);
		paint.setColor(context.getResources().getColor(CommonUtils.getColorId(context,"common_basic_red")));
		path = new Path();
		lineHeight = CommonUtils.dpToPx(context, 1.5f);
	}

	public void setSelection(int selection) {
		this.selection = selection;
		updateArrowPath();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
		canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), paint);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateArrowPath();
	}
	
	/**
	 * 更新箭头坐标位置
	 */
	private void updateArrowPath() {
		// The apex sits at a quarter of the width for selection 1's alternative (any value other
		// than 1) and at three quarters for 1; width 400 gives 100 or 300.
		int bottomMiddleX = getMeasuredWidth() / 4;
		if (selection == 1) {
			bottomMiddleX = getMeasuredWidth() / 4 * 3;
		}

		if (path != null) {
			path.reset();
			path.moveTo(bottomMiddleX - getMeasuredHeight() / 2, getMeasuredHeight() - lineHeight);
			path.lineTo(bottomMiddleX, 0);
			path.lineTo(bottomMiddleX + getMeasuredHeight() / 2, getMeasuredHeight() - lineHeight);
			path.close();
		}
	}
	
}
