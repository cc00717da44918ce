/*
 * Arranges children in a grid of numColumns columns and at most maxRow rows, filled row by row in
 * child-index order, with spacing between cells and an optional divider drawable painted into the
 * gaps. onMeasure computes rowCount and the column width and measures each child to its exact cell
 * size. onLayout places the children and records each row's bottom in rowBottoms, which onDraw
 * reads to paint the horizontal dividers. Children past rowCount*numColumns are neither measured
 * nor placed. When the height is not exact, each row takes the height of its first child.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.ccpay.adapter.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomGridLayout extends LinearLayout {
	/**
	 * Row cap; Integer.MAX_VALUE leaves the row count unlimited until setMaxRow gets a positive
	 * value.
	 */
	private int maxRow = Integer.MAX_VALUE;
	private int rowCount = 0;
	private int numColumns;
	private int horizontalSpacing;
	private int verticalSpacing;
	private Drawable divider;
	/**
	 * Bottom y of each laid-out row, refilled in onLayout and read by index in onDraw, so drawing
	 * depends on a layout having run for the current rowCount.
	 */
	private List rowBottoms;

	public CustomGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, CommonUtils.getStyleableArray(context,"CustomGridLayout"));
		numColumns = ta.getInt(
		        CommonUtils.getStyleableId(context,"CustomGridLayout_CustomGridLayout_numColumns"), 3);
		horizontalSpacing = ta.getDimensionPixelOffset(
		        CommonUtils.getStyleableId(context,"CustomGridLayout_CustomGridLayout_horizontalSpacing"), 1);
		verticalSpacing = ta.getDimensionPixelOffset(
		        CommonUtils.getStyleableId(context,"CustomGridLayout_CustomGridLayout_verticalSpacing"), 1);
		divider = ta.getDrawable(CommonUtils.getStyleableId(context,"CustomGridLayout_CustomGridLayout_divider"));
		ta.recycle();
		
		rowBottoms = new ArrayList();
		setWillNotDraw(false);
	}

	public void setMaxRow(int maxRow) {
		// Non-positive values are ignored, and an unchanged value skips the relayout.
		if (maxRow > 0 && this.maxRow != maxRow) {
			this.maxRow = maxRow;
			requestLayout();
		}
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int count = getChildCount();
		int totalHeight = 0;

		// Ceiling division: 7 children in 3 columns give 2 + 1 = 3 rows, which are then capped at
		// maxRow and raised to at least 1.
		rowCount = getChildCount() / numColumns;
		if (getChildCount() % numColumns != 0) {
			rowCount += 1;
		}
		if (rowCount > maxRow) {
			rowCount = maxRow;
		}
		if (rowCount == 0) {
			rowCount = 1;
		}

		// With a single row and more children than columns, the numColumns field itself is widened
		// to the child count, and later measures keep that value until setNumColumns.
		if (rowCount == 1 && getChildCount() > numColumns) {
			numColumns = getChildCount();
		}

		if (numColumns == 0) {
			numColumns = 1;
		}

		// With width 320, no padding, spacing 1 and 3 columns, each column gets (320 - 2) / 3 =
		// 106 px.
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()
				- horizontalSpacing * (numColumns - 1))
				/ numColumns;

		int cellHeight = 0;
		// An exact height is shared evenly by the rows: 300 px, 3 rows and spacing 1 give (300 -
		// 2) / 3 = 99 px each.
		if (MeasureSpec.EXACTLY == heightMode) {
			cellHeight = (height - getPaddingTop() - getPaddingBottom() - verticalSpacing * (rowCount - 1))
					/ rowCount;
		}

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < numColumns; j++) {
				final int index = i * numColumns + j;
				if (index >= count) {
					break;
				}

				View child = getChildAt(index);
				// This pass with the parent's specs only supplies the height used when the row
				// height is unknown; the exact measure below replaces it.
				measureChild(child, widthMeasureSpec, heightMeasureSpec);

				// 行高未知时取该行第一个子View的高度
				if (cellHeight == 0) {
					cellHeight = child.getMeasuredHeight();
					totalHeight += cellHeight;
				}

				child.measure(MeasureSpec.makeMeasureSpec(columnWidth,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
						cellHeight, MeasureSpec.EXACTLY));
			}

			// Resetting lets the next row take its own first child's height.
			if (MeasureSpec.EXACTLY != heightMode) {
				cellHeight = 0;
			}
			totalHeight += verticalSpacing;
		}

		// Removes the spacing added after the last row and adds vertical padding; an exact height
		// is used as given.
		if (MeasureSpec.EXACTLY != heightMode) {
			totalHeight -= verticalSpacing;
			totalHeight += getPaddingTop() + getPaddingBottom();
		} else {
			totalHeight = height;
		}

		// Width is the spec size whatever its mode.
		setMeasuredDimension(width, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = getWidth() - getPaddingLeft() - getPaddingRight();
		final int count = getChildCount();
		int columnWidth = (width - horizontalSpacing * (numColumns - 1))
				/ numColumns;

		int rowTop = getPaddingTop();
		int cellRight = 0;
		int cellBottom = 0;
		rowBottoms.clear();

		for (int i = 0; i < rowCount; i++) {
			int cellLeft = getPaddingLeft();
			int rowHeight = 0;
			
			for (int j = 0; j < numColumns; j++) {
				int index = i * numColumns + j;
				if (index >= count) {
					break;
				}
				View child = getChildAt(index);

				cellRight = cellLeft + columnWidth;
				// Every cell in a row shares the bottom set by the row's first child, matching the
				// exact heights onMeasure gave the children.
				if (rowHeight == 0) {
					rowHeight = child.getMeasuredHeight();
					cellBottom = rowTop + rowHeight;
				}
				child.layout(cellLeft, rowTop, cellRight, cellBottom);
				
				cellLeft = cellRight + horizontalSpacing;
			}
			// The next row starts one spacing below this row's bottom, and that bottom is kept for
			// drawing the dividers.
			rowTop = cellBottom + verticalSpacing;
			rowBottoms.add(cellBottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (divider != null) {
			int width = getWidth();
			int count = getChildCount();
			int columnWidth = (width - horizontalSpacing * (numColumns - 1))
					/ numColumns;
			int dividerLeft = columnWidth;
			int dividerRight;

			for (int i = 0; i < rowCount; i++) {
				dividerLeft = columnWidth;
				for (int j = 0; j < numColumns; j++) {
					int index = i * numColumns + j;
					if (index >= count) {
						break;
					}

					// Vertical dividers fill the horizontal spacing after each occupied cell and
					// span the full view height.
					dividerRight = dividerLeft + horizontalSpacing;
					divider.setBounds(dividerLeft, 0, dividerRight, getHeight());
					divider.draw(canvas);

					dividerLeft = dividerRight + columnWidth;
				}

				int cellBottom = (Integer) rowBottoms.get(i);
				int nextTop = cellBottom + verticalSpacing;
				// Horizontal dividers fill the spacing between rows, so none is drawn below the
				// last row.
				if (i < rowCount - 1) {
					divider.setBounds(0, cellBottom, getWidth(), nextTop);
					divider.draw(canvas);
				}
			}
		}
	}
}
