/*
 * Checks through the PackageManager whether one fixed package is installed, showing a long toast
 * when it is not.
 */
package com.garnorio.ccpay.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnorio.ccpay.support.ToastUtil;

public final class PackageChecker {
	private Context mContext;
	private static PackageChecker instance = null;
	private static Object lock = new Object();

	/**
	 * The first context passed is kept for the life of the singleton, and later arguments are
	 * ignored.
	 */
	public static PackageChecker getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new PackageChecker(context);
			}
		}
		return instance;
	}

	private PackageChecker(Context context) {
		this.mContext = context;
	}

	public final boolean isWeChatInstalled() {
		PackageInfo info = null;
		try {
			PackageManager manager = this.mContext.getPackageManager();
			// A missing package throws NameNotFoundException, which leads to the toast and a false
			// result.
			info = manager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showLong(this.mContext, "未安装微信~");
		}
		return false;
	}
}
