/*
 * Sets up the SDK's shared services once per process and reacts to finished downloads. getInstance
 * builds the single instance from the Application. Its constructor stores the context and a
 * dispatch handler in static fields, registers the database authority from the package name, and
 * configures ImageLoader and Stats. It then subscribes this object to DownloadManager.
 * addDownloadTask reads those static fields, so getInstance must run first, and onDownloadEnd
 * installs each completed file.
 */
package com.garnorio.ccpay.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.NamedRecord;
import com.garnorio.ccpay.db.DBProvider;
import com.garnorio.ccpay.download.DownloadListener;
import com.garnorio.ccpay.download.DownloadManager;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.support.WeakDispatchHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CCPaySdkApplicationUtils implements DownloadListener {

	private static CCPaySdkApplicationUtils instance;

	private CCPaySdkApplicationUtils(Context context) {
		mContext = context;
		// The handler wraps this instance and is the one handed to every task queued through
		// addDownloadTask.
		mHandler = new WeakDispatchHandler(this);
		// 初始化数据库
		DBProvider.initAuthority(mContext.getPackageName());
		// 初始化ImageLoader
		initImageLoader(mContext);
		// 初始化数据上报
		Stats.initConfig(mContext);
		// 初始化下载
		DownloadManager.getInstance(mContext).addListener(this);
	}

	private static Context mContext;
	private static Handler mHandler;

	/**
	 * 获取单例
	 */
	public synchronized static CCPaySdkApplicationUtils getInstance(Application application) {
		// Synchronized so concurrent first calls still build one instance; later calls ignore
		// their argument and return the existing object.
		if (instance == null) {
			instance = new CCPaySdkApplicationUtils(application);
		}
		return instance;
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader(Context context) {
		// Load tasks run at NORM_PRIORITY - 2 (5 - 2 = 3), the newest request is served first
		// (LIFO), and disk cache file names are the MD5 of the image key.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(10*1024*1024))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache())
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 添加下载任务，使用该方法的话下载完成后会自动安装
	 */
	public static void addDownloadTask(String url, String fileName, String savePath, String title, String pkg, String versionName, int fileSize) {
		// Relies on getInstance having run, since mContext and mHandler are assigned only by the
		// constructor.
		DownloadManager.getInstance(mContext).addTask(mContext, mHandler, fileName, pkg, url, title, savePath, versionName, fileSize);
	}

	@Override
	public boolean contains(String url) {
		// 始终返回true
		return true;
	}

	@Override
	public void onDownloadWait(NamedRecord task) {

	}

	@Override
	public void onDownloadStart(NamedRecord task) {

	}

	@Override
	public void onDownloadProgress(NamedRecord task) {

	}

	/**
	 * task.description is passed to installApk as the file to install, and a long toast confirms
	 * success afterwards.
	 */
	@Override
	public void onDownloadEnd(NamedRecord task) {
		// 下载完成后自动安装
		CommonUtils.installApk(mContext, task.description);
		ToastUtil.showLong(mContext, "下载成功~");
	}

	@Override
	public void onDownloadFailed(NamedRecord task, String errMsg) {

	}

	@Override
	public void onDownloadPaused(NamedRecord task) {

	}

	public void onDownloadCanceled(NamedRecord task) {

	}



}
