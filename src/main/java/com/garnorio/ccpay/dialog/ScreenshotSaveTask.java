/*
 * Runs on a background thread: it saves the bitmap through AccountStore, keeps the returned text
 * as the message, and posts a ScreenshotToastRunnable through the screenshot dialog with no delay.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import com.garnorio.ccpay.storage.AccountStore;

/**
 * 截屏保存任务
 */
final class ScreenshotSaveTask implements Runnable {


	final ScreenshotClickListener clickListener;

	private final Context context;

	private final Bitmap bitmap;

	ScreenshotSaveTask(ScreenshotClickListener clickListener, Context context, Bitmap bitmap) {
		this.clickListener = clickListener;
		this.context = context;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(AccountStore.saveScreenshot(context, bitmap));
		// If the prompt dialog is already gone, nothing is posted and no toast appears.
		if (clickListener.manager.screenshotDialog != null) {
			clickListener.manager.screenshotDialog.postDelayed(new ScreenshotToastRunnable(this, context, sBuffer), 0L);
		}
	}
}
