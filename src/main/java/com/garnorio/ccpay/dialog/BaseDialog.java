/*
 * Base for AlertDialogs built from a layout named by the subclass. Subclasses supply that name and
 * wire their views. This class inflates the layout in onCreate, sizes the window from the screen's
 * short side and tidies up on dismiss. Resource ids are looked up by name through CommonUtils, so
 * subclasses pass string names instead of R constants. A handler built for this dialog backs
 * postDelayed, and dismiss removes its callbacks and drops it.
 */
package com.garnorio.ccpay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.WeakDispatchHandler;

/**
 * 弹框基类
 */
public abstract class BaseDialog extends AlertDialog {
	protected Context mContext;
	protected Handler mHandler;

	public BaseDialog(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.mHandler = new WeakDispatchHandler(this);
	}

	protected void handleMessage(Message message) {

	}

	protected final int findIdByName(String name) {
		return CommonUtils.getResourceId(mContext, name, "id");
	}

	protected abstract void initView(View convertView);

	protected abstract String getLayoutName();

	/**
	 * Final, so subclasses customise only through getLayoutName and initView. initView runs after
	 * setContentView, so findViewById already works inside it.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View convertView = getLayoutInflater().inflate(CommonUtils.getLayoutId(mContext, getLayoutName()), null);
		this.setContentView(convertView);
		initView(convertView);
		
		//设置弹框的宽高
		int orientation = this.getWindow().getAttributes().screenOrientation;
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) mContext.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
		//取屏幕宽高中较短的一边
		int shortSide = metrics.widthPixels;
		// For a 1080x1920 screen the short side is 1080, and in the first branch below the width
		// becomes 1080 minus the pixel value of 30dp.
		if (metrics.widthPixels > metrics.heightPixels) {
			shortSide = metrics.heightPixels;
		}
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		if (orientation != 90 && orientation != 270) {
			params.width = shortSide - CommonUtils.dpToPx(mContext, 30.0F);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}else {
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT - CommonUtils.dpToPx(mContext, 30.0F);
		}
		this.getWindow().setAttributes(params);
	}
	
	public final void postDelayed(Runnable runnable,long delayMillis){
		CommonUtils.postDelayedTask(mHandler, runnable, delayMillis);
	}
	
	/**
	 * While any view has focus, a touch only hides the keyboard and returns the result of that
	 * call instead of passing the event on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//有焦点时点击弹框,关闭输入法
		return this.getCurrentFocus() != null
				? ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(), 0) : super.onTouchEvent(event);
	}
	
	public final boolean isActivityFinishing() {
		return CommonUtils.isActivityFinishing(mContext);
	}
	
	@Override
	public void dismiss() {
		//如果焦点在EditText上,先关闭输入法,再退出
		if (this.getCurrentFocus() instanceof EditText ) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			}
		}
		// Callbacks are removed only after the dialog is gone. mHandler is then null, so a later
		// postDelayed hands null to CommonUtils.postDelayedTask.
		super.dismiss();
		CommonUtils.removeAllCallbacks(mHandler);
		mHandler = null;
	}
	
}
