/*
 * Reacts to package broadcasts. A removal reports the package name as a warning to LogDispatcher.
 * An installation deletes the APK that DownloadManager keeps for that package, shows a toast with
 * the app's label and reports the name at verbose level.
 */
package com.garnorio.ccpay.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnorio.ccpay.events.LogDispatcher;
import com.garnorio.ccpay.download.DownloadManager;
import com.garnorio.ccpay.support.ToastUtil;

import java.io.File;

/**
 * 包安装事件接收器
 */
public class PackageInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // A missing data URI throws here and is caught below, which prints the stack trace and
            // skips both branches.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                LogDispatcher.getInstance().notifyWarning(packageName);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                PackageManager pm = context.getPackageManager();

                try {
                    // If the package cannot be found, this throws and the deletion and toast are
                    // skipped, but the verbose report still runs.
                    PackageInfo packInfo = pm.getPackageInfo(packageName, 0);
                    DownloadManager manager = DownloadManager.getInstance(context);

                    String apkPath = manager.getApkPath(packageName);
                    new File(apkPath).delete();

                    manager = DownloadManager.getInstance(context);
                    String savePath = manager.getApkPath(packageName);
                    new File(savePath).delete();
                    ToastUtil.showShort(context, String.format("%s安装包已删除", packInfo.applicationInfo.loadLabel(pm)));
                } catch (Exception e) {
                }

                LogDispatcher.getInstance().notifyVerbose(packageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
