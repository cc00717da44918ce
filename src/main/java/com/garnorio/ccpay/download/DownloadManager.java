/*
 * Coordinates downloads through a single instance that holds a map from download URL to its queued
 * or running DownloadTask, the registered listeners, and the content-provider rows that store each
 * download. addTask builds a task, hands it to the shared TaskQueue and records it in the map. The
 * task's dispatcher later reports back through the listeners and clears finished, failed or paused
 * entries. pauseTask stops a task and drops it from the queue and the map. insert and saveOrUpdate
 * write a record's fields to the provider, keyed by download URL.
 */
package com.garnorio.ccpay.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.NamedRecord;
import com.garnorio.ccpay.bean.Record;
import com.garnorio.ccpay.db.DBProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DownloadManager {
	/** 锁 */
    private static Object lock = new Object();
	/** 实例 */
	private static volatile DownloadManager instance = null;
	/** 上下文 */
	private Context mContext;
	/** 下载任务列表 (key - 下载链接 , value - 下载任务) */
	HashMap tasks = new HashMap();
	/** 监听器列表 */
	List listeners = new ArrayList();

	/**
	 * 获取实例
	 *
	 * @param context 上下文
	 */
	public static DownloadManager getInstance(Context context) {
		// Double-checked creation: the volatile field is read without the lock, and the second
		// check inside the lock stops two threads from each building a manager.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					DownloadManager manager = new DownloadManager(context.getApplicationContext());
					// 更新状态码
					ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
					ContentValues value = new ContentValues();
					// On first creation, rows in state 1 or 2 (the states tasks write while
					// downloading or waiting) are moved to 4, the state a paused task writes,
					// because the new manager's task map starts empty and holds no task for them.
					value.put("state", 4);
					contentResolver.update(DBProvider.contentUri, value, "state=1 OR state=2", null);
					// Published only once the states are reset.
					instance = manager;
				}
			}
		}

		return instance;
	}

	/** 构造方法 */
	private DownloadManager(Context context) {
		mContext = context;
	}

	/** 下载管理器的监听器分发器 */
	private DownloadListenerDispatcher dispatcher = new DownloadListenerDispatcher(this);

	/**
	 * 根据url获取下载信息
	 *
	 * @param url 下载地址
	 */
	public NamedRecord findByUrl(String url) {
		return CommonUtils.queryDownloadInfo(mContext.getContentResolver(), url);
	}

	/**
	 * 添加监听器
	 *
	 * @param listener 要添加的监听器
	 */
	public void addListener(DownloadListener listener) {
		// A listener that is already registered is not added again, so it is called once per
		// event.
		if ((listeners != null) && (!listeners.contains(listener))) {
			listeners.add(listener);
		}
	}

	/**
	 * 移除监听器
	 *
	 * @param listener 要移除的监听器
	 */
	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 暂停下载
	 *
	 * @param url 下载地址
	 * @param layout 下载进度界面的持有者对象
	 */
	public synchronized void pauseTask(String url, DownloadLayoutHolder layout) {
		// For a task a worker has already begun, the layout is bound and the flag cleared; the
		// task's own loop then saves state 4, resets the layout and sends the paused event.
		DownloadTask task = (DownloadTask) tasks.get(url);
		if ((task != null) && task.isStarted()) {
			task.bindLayout(layout);
			task.pause();
		} else if (task != null) {
			// 暂停下载，并保存下载信息
			task.pause();
			// A task still waiting never reaches that loop, so the paused state is written here by
			// reloading the stored row and saving it with state 4.
			NamedRecord info = CommonUtils.queryDownloadInfo(mContext.getContentResolver(), url);
			if (info != null) {
				info.state = 4;
				DownloadManager.getInstance(mContext).saveOrUpdate(info);
			}

			// 重置进度
			Handler handler = task.getHandler();
			// The reset runs on the handler's thread when the task has a handler, and on the
			// calling thread otherwise; a null layout skips it.
			if (handler != null) {
				if (layout != null) {
					handler.post(new LayoutResetRunnable(layout));
				}
			} else {
				if (layout != null) {
					layout.resetLayout();
				}
			}
		}

		// 移除下载任务
        TaskQueue.getInstance().remove(task);
		// 移除下载任务
		if (tasks.containsKey(url)) {
			tasks.remove(url);
		}
	}

	/**
	 * 向数据库中添加下载信息记录
	 *
	 * @param record 下载信息
	 */
	public void insert(Record record) {
		// Writes a row only when none exists for info.key, leaving an existing row untouched;
		// records that are not NamedRecord are ignored.
		if ((record != null) && (record instanceof NamedRecord)) {
			NamedRecord info = (NamedRecord) record;
			NamedRecord existing = CommonUtils.queryDownloadInfo(mContext.getContentResolver(), info.key);
			if (existing == null) {
				ContentResolver contentResolver = mContext.getContentResolver();
				ContentValues value = new ContentValues();

				// Column mapping: label to icon_url, rank to current_bytes, description to
				// destination_path, count to total_bytes, key to download_url.
				value.put("apk_name", info.apkName);
				value.put("icon_url", info.label);
				value.put("current_bytes", info.rank);
				value.put("destination_path", info.description);
				value.put("package_name", info.packageName);
				value.put("start_time", info.startTime);
				value.put("state", info.state);
				value.put("total_bytes", info.count);
				value.put("download_url", info.key);
				value.put("reserve", "");
				// New rows get -1 here, while saveOrUpdate writes info.endTime to this column.
				value.put("completed_time", -1);
				value.put("download_from", info.downloadFrom);

				// 增加记录
				CommonUtils.insertDownloadInfo(contentResolver, value);
			}
		}
	}

	/**
	 * 向数据库中添加或更新下载信息记录
	 *
	 * @param record 下载信息
	 */
	public void saveOrUpdate(Record record) {
		if ((record != null) && (record instanceof NamedRecord)) {
			NamedRecord info = (NamedRecord) record;
			ContentValues value = new ContentValues();

			value.put("apk_name", info.apkName);
			value.put("icon_url", info.label);
			value.put("current_bytes", info.rank);
			value.put("destination_path", info.description);
			value.put("package_name", info.packageName);
			value.put("start_time", info.startTime);
			value.put("state", info.state);
			value.put("total_bytes", info.count);
			value.put("download_url", info.key);
			value.put("reserve", "");
			value.put("completed_time", info.endTime);
			value.put("download_from", info.downloadFrom);

			// Insert or update is chosen by looking the URL up first; the update matches on
			// download_url, so every row with that URL receives these values.
			NamedRecord existing = CommonUtils.queryDownloadInfo(mContext.getContentResolver(), info.key);
			if (existing == null) {
				// 增加记录
				CommonUtils.insertDownloadInfo(mContext.getContentResolver(), value);
			} else {
				// 修改记录
				ContentResolver contentResolver = mContext.getContentResolver();
				String url = info.key;
				contentResolver.update(DBProvider.contentUri, value, "download_url=?",
						new String[] { String.valueOf(url) });
			}

		}
	}


    /**
     * 获取apk保存路径
     *
     * @param gameName 游戏名
     */
    public static String getApkPath(String gameName) {
        String apkPath = "";

        // Builds the external storage path plus gameName + ".apk", for example gameName "demo"
        // gives .../demo.apk, after creating the directory if it is missing.
        File fileDir = Environment.getExternalStorageDirectory();
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        apkPath = fileDir.getPath();
        apkPath = new File(apkPath, gameName + ".apk").getAbsolutePath();
        return apkPath;
    }

    /**
     * 添加下载任务
     * @param context 上下文
     * @param handler 异步响应对象
     * @param apkName apk名称
     * @param packageName 包名
     * @param downloadUrl 下载链接
     * @param iconUrl 图片链接
     * @param destinationPath 保存路径
     * @param downloadFrom 下载渠道
     * @param totalBytes 总字节
     */
    public synchronized boolean addTask(Context context, Handler handler, String apkName, String packageName, String downloadUrl, String iconUrl,
                                        String destinationPath, String downloadFrom, long totalBytes) {

        boolean result = false;

        // A URL already in the map returns false with nothing created, so the map holds at most
        // one task per URL.
        if (!tasks.containsKey(downloadUrl)) {
            // 创建任务
            DownloadTask task = new DownloadTask(context, handler, apkName, packageName, downloadUrl, iconUrl, destinationPath,
                    downloadFrom, totalBytes, dispatcher);

            // By this point the DownloadTask constructor has already written the stored row and
            // sent the wait event, and a worker may start the task as soon as it is queued.
            TaskQueue.getInstance().enqueue(task);
            // 保存下载任务
            tasks.put(downloadUrl, task);

            Log.v("TAG", "addDownloadTask");
            // True only for a brand-new download with no stored row; resuming a stored download
            // still queues the task but returns false.
            result = !task.isExisting();
        }
        return result;
    }


	/**
	 * 删除下载信息
	 *
	 * @param url 下载地址
	 */
	public void deleteTask(String url) {
		ContentResolver contentResolver = mContext.getContentResolver();
		// Removes only the stored rows for the URL; any task in the map or queue and the file on
		// disk stay as they are.
		contentResolver.delete(DBProvider.contentUri, "download_url=?", new String[] { String.valueOf(url) });

	}

}
