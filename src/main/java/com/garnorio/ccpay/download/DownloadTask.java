/*
 * Runs one resumable HTTP download of a URL into a file, keeping its stored row and the
 * dispatcher's listeners in step. The constructor creates or refreshes the stored row and sends a
 * wait event. Later a worker thread calls execute, which resumes from the file's current length
 * with a Range request, writes in chunks and saves progress periodically. pause only clears a
 * volatile flag that execute checks around each read, so stopping is cooperative. Each event is
 * posted to the Handler when one is given, and is otherwise called directly on the current thread.
 */
package com.garnorio.ccpay.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.PriorityTask;
import com.garnorio.ccpay.bean.NamedRecord;
import com.garnorio.ccpay.widget.LionMarketDownLayout;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends PriorityTask {

    /** 上下文 */
    private Context mContext;
    /** 异步任务Handler */
    private Handler mHandler;
    /** 是否下载 */
    private volatile boolean running = true;
    /** 是否已开始执行 */
    private boolean started = false;
    /** 下载的apk名 */
    private String apkName;
    /** 包名 */
    private String packageName;
    /** 图标链接 */
    private String iconUrl;
    /** 总字节数 */
    private long totalBytes;
    /** 下载链接 */
    private String downloadUrl;
    /** 本地保存路径 */
    private String destinationPath;
    /** 下载来源 */
    private String downloadFrom;
    /** 下载进度的界面持有者 */
    /* package */DownloadLayoutHolder layout;
    /** 是否被已经存在了 */
    private boolean existing;
    /* package */ DownloadListenerDispatcher listener;

    // 构造方法

    public DownloadTask(Context context, Handler handler, String apkName, String packageName, String downloadUrl, String iconUrl, String destinationPath,
                        String downloadFrom, long totalBytes, DownloadListenerDispatcher listener) {
        mContext = context;
        mHandler = handler;
        this.apkName = apkName;
        this.packageName = packageName;
        this.totalBytes = totalBytes;
        this.downloadUrl = downloadUrl;
        this.iconUrl = iconUrl;
        this.destinationPath = destinationPath;
        this.downloadFrom = downloadFrom;
        this.listener = listener;

        // With no stored row for the URL, this is a fresh download: any file at the target path is
        // deleted and a row is inserted with state 2 and zero progress. An existing row keeps its
        // progress and is only moved to state 2.
        NamedRecord info = CommonUtils.queryDownloadInfo(mContext.getContentResolver(), downloadUrl);
        if (info == null) {
            // 不存在这个下载链接的下载记录，创建一个新的
            existing = false;
            info = new NamedRecord();
            info.apkName = apkName;
            info.packageName = packageName;
            info.label = iconUrl;
            info.startTime = System.currentTimeMillis() / 1000;
            info.rank = 0;
            info.count = (int) totalBytes;
            info.key = downloadUrl;
            info.description = destinationPath;
            info.downloadFrom = downloadFrom;
            info.state = 2;
            File file = new File(info.description);
            file.delete();
            DownloadManager.getInstance(mContext).insert(info);
        } else {
            // 存在这个下载地址，要继续下载
            existing = true;
            info.state = 2;
            DownloadManager.getInstance(mContext).saveOrUpdate(info);
        }

        // With a handler the wait event runs on the handler's thread. Without one it fires here on
        // the caller's thread, which for addTask is inside that synchronized method.
        if (this.listener != null) {
            if (this.mHandler != null) {
                this.mHandler.post(new WaitRunnable(this, info));
            } else {
                this.listener.onDownloadWait(info);
            }
        }
    }
    /**
     * 是否存在这个下载地址的任务
     */
    public boolean isExisting() {
        return existing;
    }

    /**
     * 是否已开始执行
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 下载暂停
     */
    public void pause() {
        // A running execute sees the cleared flag around its next read and then saves state 4; a
        // task not yet started makes execute return at once.
        running = false;
    }

    /**
     * 获取异步任务Handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public int getPriority() {
        // The value is constant, so priority does not separate one DownloadTask from another.
        return 2;
    }

    @Override
    public boolean execute() {

        // A task paused before a worker reached it does nothing and returns false.
        if (running) {
            // From here on pauseTask treats the task as running and leaves the state save and
            // layout reset to the loop below.
            started = true;

            // The row is reloaded instead of reusing the constructor's record. When no row exists,
            // a fresh record is built in memory and the old file is deleted, and the first
            // saveOrUpdate below inserts it.
            NamedRecord info =CommonUtils.queryDownloadInfo(mContext.getContentResolver(), downloadUrl);
            if (info == null) {

                // 不存在这个下载链接的下载记录，创建一个新的
                info = new NamedRecord();
                info.apkName = apkName;
                info.packageName = packageName;

                info.label = iconUrl;
                info.startTime = System.currentTimeMillis() / 1000;
                info.rank = 0;
                info.count = (int) totalBytes;
                info.key = downloadUrl;
                info.description = destinationPath;
                info.downloadFrom = downloadFrom;
                info.state = 2;
                File file = new File(info.description);
                file.delete();

            } else {
                // 存在这个下载地址
                if (info.state == 3) {
                    // 已经下载完成
                    info.rank = 0;
                    // A finished download starts over: progress goes to 0 and the file is deleted,
                    // so the transfer runs from byte 0.
                    info.state = 2;
                    File file = new File(info.description);
                    file.delete();
                }
            }

            // A changed target path resets the stored progress, but the offset actually used below
            // still comes from the length of the file at the new path.
            if (!destinationPath.equals(info.description)) {
                // 如果存储路径更改了，则重新开始下载
                info.description = destinationPath;
                info.rank = 0;
                info.state = 2;
            }

            RandomAccessFile output = null;
            InputStream input = null;
            try {
                File destinationFile = new File(info.description);

                if (!destinationFile.exists()) {
                    destinationFile.createNewFile();
                }

                // The resume point is the file's length, not the stored rank. A length at or past
                // totalBytes restarts from 0; for example, 5000 bytes on disk for a 5000-byte
                // download gives offset 0.
                int currentBytes = (int) destinationFile.length();

                if (currentBytes >= totalBytes) {
                    currentBytes = 0;
                }
                info.rank = currentBytes;

                // 检查存储剩余容量
                long sdCardFreeCapacity;
                // Free space is read from external storage when it is mounted (through /sdcard
                // from API 17 on) and from the data directory otherwise.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    String path = Build.VERSION.SDK_INT < 17 ? Environment.getExternalStorageDirectory().getAbsolutePath()
                            : "/sdcard";
                    StatFs statFs = new StatFs(path);
                    long blockSize = statFs.getBlockSize();
                    sdCardFreeCapacity = statFs.getAvailableBlocks() * blockSize;
                } else {
                    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                    sdCardFreeCapacity = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
                }
                long bytesLeftToDownload = totalBytes - currentBytes;
                // More free space than the missing bytes is required: with totalBytes 10000000 and
                // 4000000 on disk, over 6000000 bytes must be free, otherwise state 6 is saved and
                // a failure is reported.
                if (sdCardFreeCapacity > bytesLeftToDownload) {
                    // 空间够用
                    URL url = new URL(info.key.replaceAll(" ", "%20"));
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    // setFollowRedirects is static, so it sets the default for every
                    // HttpURLConnection created later in the process.
                    HttpURLConnection.setFollowRedirects(true);
                    httpConnection.setConnectTimeout(5000);
                    httpConnection.setRequestMethod("GET");
                    httpConnection
                            .setRequestProperty("Accept",
                                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                    httpConnection.setRequestProperty("Accept-Language", "");
                    httpConnection.setRequestProperty("Referer", downloadUrl);
                    httpConnection.setRequestProperty("Charset", "UTF-8");
                    // Requests the rest of the file from the resume point, for example bytes=4096-
                    // when 4096 bytes are on disk; a 206 answer continues at that offset.
                    httpConnection.setRequestProperty("Range", "bytes=" + currentBytes + "-");
                    httpConnection
                            .setRequestProperty("User-Agent",
                                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                    httpConnection.setRequestProperty("Connection", "Keep-Alive");

                    input = httpConnection.getInputStream();
                    // getInputStream has already sent the request; a status of 400 or higher makes
                    // it throw, which ends in the failure branch below.
                    if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // A 200 answer ignored the Range and sends the whole file, so it is written
                        // from the start.
                        currentBytes = 0;
                        info.rank = 0;
                    }

                    // 更新数据库信息并通知监听器
                    DownloadManager.getInstance(mContext).saveOrUpdate(info);
                    // The start event follows the save, so the stored row already holds the resume
                    // offset and state 2.
                    if (listener != null) {
                        if (mHandler != null) {
                            mHandler.post(new StartRunnable(this, info));
                        } else {
                            listener.onDownloadStart(info);
                        }
                    }

                    // 开始下载并更新数据库信息
                    byte[] buffer = new byte[0x4000];

                    // 初始化输出流
                    output = new RandomAccessFile(destinationFile, "rw");
                    // Opening with "rw" keeps the existing bytes, and the seek makes new data
                    // overwrite or extend from the resume point.
                    output.seek(currentBytes);
                    // State 1 is stored only by the periodic saves in the loop, so the row stays
                    // at 2 until the first 750 ms save.
                    info.state = 1;

                    int count = 0;

                    long time = System.currentTimeMillis();
                    // The flag is checked before each blocking read and again after it, so a chunk
                    // read after a pause is dropped unwritten and rank keeps matching the file
                    // offset.
                    while (running && ((count = input.read(buffer, 0, buffer.length)) != -1)) {
                        if (running) {
                            output.write(buffer, 0, count);
                            info.rank += count;

                            long now = System.currentTimeMillis();
                            // Saves and reports at most once per 750 ms. For example, reads at 0,
                            // 400 and 800 ms give a single save at 800 ms, not one per 16384-byte
                            // chunk.
                            if (now - time >= 750) {
                                time = now;

                                DownloadManager.getInstance(mContext).saveOrUpdate(info);
                                if (listener != null) {
                                    if (mHandler != null) {
                                        // The runnable holds the same record this loop keeps
                                        // changing, so the listener sees its fields as they are
                                        // when the post runs.
                                        mHandler.post(new ProgressRunnable(this, info));
                                    } else {
                                        listener.onDownloadProgress(info);
                                    }
                                }
                            }
                        }
                    }

                    // Bytes written after the last periodic save are stored here, with state 4 on
                    // pause or state 3 on completion.
                    if (!running) {
                        // 暂停下载
                        info.state = 4;
                        DownloadManager.getInstance(mContext).saveOrUpdate(info);
                        // Only pauseTask binds a layout, and only for a started task. In that case
                        // the layout reset and the paused event run together, on the handler's
                        // thread if there is one.
                        if (layout != null) {
                            if (mHandler != null) {
                                mHandler.post(new PauseLayoutRunnable(this, info));
                            } else {
                                layout.resetLayout();
                                if (listener != null) {
                                    listener.onDownloadPaused(info);
                                }
                            }
                        } else {
                            if (listener != null) {
                                if (mHandler != null) {
                                    mHandler.post(new PausedRunnable(this, info));
                                } else {
                                    listener.onDownloadPaused(info);
                                }
                            }
                        }

                    } else {
                        // 下载完成
                        info.endTime = System.currentTimeMillis() / 1000;
                        // Completion is decided only by the stream reaching its end while the flag
                        // is still set.
                        info.state = 3;
                        DownloadManager.getInstance(mContext).saveOrUpdate(info);
                        if (listener != null) {
                            if (mHandler != null) {
                                mHandler.post(new EndRunnable(this, info));
                            } else {
                                listener.onDownloadEnd(info);
                            }
                        }
                    }

                    output.close();
                    input.close();
                } else {
                    // 空间不够
                    // 更新数据库信息并通知监听器
                    info.state = 6;
                    // No connection was opened on this path, so the only actions are saving state
                    // 6 and sending the failed event.
                    notifyFailed(info, "");
                }

            } catch (Exception e) {
                Log.v("TAG", "" + e.getMessage());
                // 下载失败
                // 更新数据库信息并通知监听器
                info.state = 5;
                // Any exception from creating the file, checking space, connecting or transferring
                // ends here with state 5 and an empty error text.
                notifyFailed(info, "");

                // The closes on the normal path are skipped when an exception is thrown, so the
                // streams are closed here, and errors while closing are ignored.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception ie) {

                }
            }
        }

        // Always returns false, whether the download finished, paused, failed or was skipped.
        return false;
    }

    /**
     * 绑定到指定的进度界面持有者上，在对应的下载任务变化的时候，同步更新进度
     *
     * @param layout 进度界面持有者
     */
    public void bindLayout(DownloadLayoutHolder layout) {
        this.layout = layout;
        // Disables the button and clears its text unless the layout is locked;
        // DownloadLayoutHolder.resetLayout makes the button clickable again after the pause.
        if ((this.layout != null) && (!this.layout.layout.isLocked())) {
            this.layout.layout.getButton().setClickable(false);
            this.layout.layout.getButton().setText("");
        }
    }

    /**
     * 通知失败
     */
    private void notifyFailed(NamedRecord info, String error) {
        // The record is saved first, so its state (5 or 6) is already stored before any listener
        // hears of the failure.
        DownloadManager.getInstance(mContext).saveOrUpdate(info);
        if (listener != null) {
            if (mHandler != null) {
                mHandler.post(new FailedRunnable(this, info, error));
            } else {
                listener.onDownloadFailed(info, error);
            }
        }
    }
}
