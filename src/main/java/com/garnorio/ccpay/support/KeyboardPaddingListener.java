/*
 * Pads a view's bottom by the soft keyboard's height. attach registers it for global layout
 * callbacks on KitKat and later. On each layout it compares the window's visible bottom with the
 * screen height. When more than a quarter of the screen is covered, bottom padding becomes the
 * drop from the recorded base bottom; otherwise the view's original bottom padding comes back.
 * detach unregisters and forgets the view.
 */
package com.garnorio.ccpay.support;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private int screenHeight;
	private int baseBottom;
	private int paddingBottom = -1;
	private int maxBottom;
	private View mView;

	public KeyboardPaddingListener(Context context) {
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	public final void attach(View v) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
		mView = v;
		if (mView != null) {
			mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}

	@Override
	public final void onGlobalLayout() {
		if (mView == null) return;
		Rect r = new Rect();
		mView.getWindowVisibleDisplayFrame(r);
		// 如果baseBottom为初始值, 那么此时的 r.bottom 为 base
		if (baseBottom == 0) {
			baseBottom = r.bottom;
		}
		if (maxBottom < baseBottom) {
			maxBottom = baseBottom;
		}
		// Example: screen 1920, base 1920, keyboard shown with r.bottom 1100. The difference is
		// 820, above 480, so padding becomes 820; when r.bottom returns to 1920 the original
		// padding is restored.
		int heightDifference = screenHeight - r.bottom;
		// 首次记录原有 PaddingBottom
		if (paddingBottom < 0) {
			paddingBottom = mView.getPaddingBottom();
		}
		// 高度差超过屏幕1/4视为键盘弹出, Padding取键盘高度, 否则恢复原有 paddingBottom
		int appliedPadding = heightDifference > screenHeight / 4 ? baseBottom - r.bottom : paddingBottom;
		mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), appliedPadding);
		if (maxBottom == r.bottom) {
			baseBottom = r.bottom;
		}
	}

	@SuppressWarnings("deprecation")
	public final void detach() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
		if (mView != null) {
			// Clearing mView makes any late callback return early.
			mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			mView = null;
		}
	}

}
