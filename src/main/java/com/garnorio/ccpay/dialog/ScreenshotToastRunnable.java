/*
 * Last step of the screenshot save: it shows the text returned by the save as a long toast, closes
 * the shared loading dialog, and may also close the prompt dialog depending on that text.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.support.ToastUtil;

/**
 * 截屏Toast任务
 */
final class ScreenshotToastRunnable implements Runnable {


	private ScreenshotSaveTask saveTask;
	private final Context context;
	private final StringBuffer message;

	ScreenshotToastRunnable(ScreenshotSaveTask saveTask, Context context, StringBuffer message) {
		this.saveTask = saveTask;
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		ToastUtil.showLong(context, message.toString());
		saveTask.clickListener.manager.dismissLoadingDialog();
		// 提示不以~结尾时关闭截屏提示框
		if (!message.toString().endsWith("~")) {
			saveTask.clickListener.manager.dismissScreenshotDialog();
		}
		
	}
}
