/*
 * Draws a row of count page dots and highlights the one at selection, drawing each state either as
 * a filled circle or as a drawable. The constructor reads count, radius, both drawables, selection
 * and gravity from styled attributes. A null or ColorDrawable state is drawn as a circle in its
 * colour, and any other drawable is drawn into a 2*radius square. Dot centres sit 4*radius apart,
 * and onMeasure reserves that pitch for every dot. Setters change one field and invalidate;
 * setCount also requests a new layout.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 图片轮换指示器
 *
 */
public class CircleFlowIndicator extends View{

	private Paint paint;
	private int count; // 圆点的个数
	private int selection;	// 当前选中的点
	private int radius;		// 圆点的半径
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private int normalColor;
	private int selectedColor;
	private int gravity;	// 对齐方式

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		final TypedArray a = context.obtainStyledAttributes(attrs, CommonUtils.getStyleableArray(context,"CircleFlowIndicatorStyle"));
		// Defaults when the attribute is absent: 3 dots, radius 10 px, selection 0 and gravity 0,
		// which centres the row.
		count = a.getInt(CommonUtils.getStyleableId(context,"CircleFlowIndicatorStyle_CircleFlowIndicatorStyle_Count"), 3);
		radius = a.getDimensionPixelSize(CommonUtils.getStyleableId(context,"CircleFlowIndicatorStyle_CircleFlowIndicatorStyle_Radius"), 10);
		normalDrawable = a.getDrawable(CommonUtils.getStyleableId(context,"CircleFlowIndicatorStyle_CircleFlowIndicatorStyle_Normal"));
		selectedDrawable = a.getDrawable(CommonUtils.getStyleableId(context,"CircleFlowIndicatorStyle_CircleFlowIndicatorStyle_Selected"));
		selection = a.getInt(CommonUtils.getStyleableId(context,"CircleFlowIndicatorStyle_CircleFlowIndicatorStyle_Selection"), 0);
		gravity = a.getInt(CommonUtils.getStyleableId(context,"CircleFlowIndicatorStyle_CircleFlowIndicatorStyle_Gravity"), 0);
		paint.setAntiAlias(true);

		// A null drawable falls back to a fixed colour; a non-colour drawable leaves normalColor
		// unset because onDraw then draws the drawable itself.
		if (normalDrawable == null) {
			normalColor = 0xff519A83;
		} else if(normalDrawable instanceof ColorDrawable){
			normalColor = CommonUtils.getDrawableColor(normalDrawable);
		}

		if (selectedDrawable == null) {
			selectedColor = 0xff7FC7C5;
		} else if(selectedDrawable instanceof ColorDrawable){
			selectedColor = CommonUtils.getDrawableColor(selectedDrawable);
		}

		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cy = getHeight() / 2;
		int left_x = 0;

		if(gravity == 0){
			// Centres the dot span radius*2*(count*2-1); with width 200, no padding, radius 10 and
			// 3 dots, left_x = (200 - 100) / 2 = 50, giving centres 60, 100 and 140.
			left_x = (getWidth() - getPaddingLeft() - getPaddingRight() - radius * 2 * (count * 2 - 1)) / 2;
		}else if (gravity == 1) {
			left_x = getPaddingLeft() + radius;
		} else if (gravity == 2) {
			// Right alignment: with width 200, radius 10 and 3 dots, left_x = 200 - 120 + 10 = 90,
			// so the last centre is 90 + 10*9 = 180 and its edge reaches 190.
			left_x = getWidth() - getPaddingRight() - radius        * 4 * count + radius;
		}

		// Circles are used for null and ColorDrawable states, and OR-ing the colour with
		// 0xFF000000 makes it fully opaque whatever alpha it had.
		if (normalDrawable == null || normalDrawable instanceof ColorDrawable) {
			// 正常状态
			paint.setColor(normalColor | 0xFF000000);
			for (int i = 0; i < count; i++) {
				// Dot i is centred at left_x + radius*(4i+1): a 2*radius dot followed by a
				// 2*radius gap.
				canvas.drawCircle(left_x + radius * (4 * i + 1), cy, radius,
						paint);
			}
		} else {
			for (int i = 0; i < count; i++) {
				// Drawable dots fill a 2*radius square from y = radius/2 to 5*radius/2, leaving
				// half a radius above and below within the 3*radius height onMeasure asks for.
				normalDrawable.setBounds(left_x + radius * 4 * i, radius / 2, left_x + radius * 4 * i + radius * 2, radius * 5 / 2);
				normalDrawable.draw(canvas);
			}
		}

		// Drawn after the normal row so the selected dot covers the normal dot at the same
		// position.
		if (selectedDrawable == null || selectedDrawable instanceof ColorDrawable) {
			// 选中状态
			paint.setColor(selectedColor | 0xFF000000);
			canvas.drawCircle(left_x + radius * (4 * selection + 1), cy,
					radius, paint);
		} else {
			selectedDrawable.setBounds(left_x + radius * 4 * selection, radius / 2, left_x + radius * 4 * selection + radius * 2, radius * 5 / 2);
			selectedDrawable.draw(canvas);
		}
	}

	/**
	 * Setting a colour forces full alpha and drops the drawable so onDraw switches back to
	 * circles.
	 */
	public void setNormalColor(int normalColor) {
		this.normalColor = 0xff000000 | normalColor;
		normalDrawable = null;
		invalidate();
	}

	public void setNormalDrawable(Drawable normalDrawable) {
		this.normalDrawable = normalDrawable;
		invalidate();
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = 0xff000000 | selectedColor;
		selectedDrawable = null;
		invalidate();
	}

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
		invalidate();
	}

	public void setSelection(int selection) {
		// Wraps the index, so 4 with 3 dots selects dot 1; a count of 0 throws
		// ArithmeticException, and Java's % keeps a negative input negative.
		this.selection = selection % count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Natural size is 4*radius per dot across and 3*radius down, plus padding; radius 10 and 3
		// dots give 120 by 30 before padding.
		int width = radius * 4 * count + getPaddingLeft() + getPaddingRight();

		int height = radius * 3 + getPaddingTop() + getPaddingBottom();

		// An exact spec can only enlarge the view; the natural dot size stays the minimum.
		if (widthMode == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			width = Math.max(width, widthSize);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			// Parent has told us how big to be. So be it.
			height = Math.max(heightSize, height);
		}

		setMeasuredDimension(width, height);
	}

	public void setCount(int count) {
		this.count = count;
		// count changes the natural width, so layout is requested before redrawing.
		requestLayout();
		invalidate();
	}
}
