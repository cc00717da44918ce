/*
 * Captures the screenshot prompt dialog's window as a bitmap from its drawing cache, shows the
 * shared loading dialog, and saves the image on a new thread. When external storage isn't mounted,
 * it only shows a toast.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 截图监听器
 */
final class ScreenshotClickListener implements View.OnClickListener {
	/**
	 * Package-visible so that the save and toast tasks can reach the manager through this
	 * listener.
	 */
	DialogManager manager;

	private final Context context;

	ScreenshotClickListener(DialogManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	/**
	 * 截屏图片
	 */
	@Override
	public final void onClick(View view) {
		// 判断SD卡是否可用
		if (CommonUtils.isExternalStorageMounted()) {
			// 截图
			View sDialogView = manager.screenshotDialog.getWindow().getDecorView();
			sDialogView.setDrawingCacheEnabled(true);
			sDialogView.buildDrawingCache();
			Bitmap sDialogBitmap = sDialogView.getDrawingCache();

			// Any earlier loading dialog is closed first, so a fresh one with the saving message
			// is always shown; ScreenshotToastRunnable closes it later.
			manager.dismissLoadingDialog();
			if (manager.loadingDialog == null) {
				manager.loadingDialog = new LoadingDialog(context,
						"正在保存截图中，请稍后...", false);// 加载中
				manager.loadingDialog.show();
			}

			new Thread(new ScreenshotSaveTask(this, context, sDialogBitmap)).start();
		} else {
			ToastUtil.showLong(context, "SD卡不可用，无法保存图片~");// SD卡不存在时
		}
	}

}
