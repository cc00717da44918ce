/*
 * ImageView that spins its image through a repeating one-second linear rotation that callers
 * start, stop and query.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RefreshView extends ImageView {

	public RefreshView(Context context) {
		super(context);
	}
	
	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 启动旋转动画
	 */
	public final void startRotation() {
		// An existing animation is started only if it has not started yet, so calls while spinning
		// do nothing and no second animation is created.
		if (getAnimation() != null) {
			if (!getAnimation().hasStarted())
				getAnimation().startNow();
		} else {
			// The pivot is the view's centre, relative to its size, so it holds before layout too.
			final RotateAnimation rotateAnimation;
			rotateAnimation = new RotateAnimation(0, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			startAnimation(rotateAnimation);
		}
	}

	/**
	 * 停止旋转动画
	 */
	public final void stopRotation() {
		// Clearing removes the animation, so isRotating then returns false and the next
		// startRotation builds a fresh one.
		clearAnimation();
	}

	/**
	 * 是否旋转中
	 */
	public final boolean isRotating() {
		final Animation animation = getAnimation();
		return animation != null ? animation.hasStarted() : false;
	}
}
