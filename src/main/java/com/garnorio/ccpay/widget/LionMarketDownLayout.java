package com.garnorio.ccpay.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.AppUpdateInfo;
import com.garnorio.ccpay.bean.NamedRecord;
import com.garnorio.ccpay.download.DownloadLayoutHolder;
import com.garnorio.ccpay.download.DownloadListener;
import com.garnorio.ccpay.download.DownloadManager;

import java.io.File;

/**
 * 客户端下载条 (layout_notice_down_ccplay): shows the client package of v3.sdk.clientPackageDownload
 * with its button (layout_notice_down_ccpay_btn). The button queues, pauses and resumes the
 * download through DownloadManager and installs a finished file; as a download listener the bar
 * shows the task's state and progress on the button.
 */
public class LionMarketDownLayout extends LinearLayout implements View.OnClickListener, DownloadListener {

    /** 下载按钮 */
    private TextView button;
    /** 客户端安装包信息 */
    private AppUpdateInfo appInfo;
    /** 下载任务回调所用的Handler */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 已脱离窗口: the download layer leaves the button alone */
    private boolean locked;
    /** 下载状态 (0 not queued; else the download states 1-6) */
    private int state;

    public LionMarketDownLayout(Context context) {
        super(context);
    }

    public LionMarketDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found by resource name; without it, clicks do nothing and showState only records the
        // state.
        button = (TextView) findViewById(CommonUtils.getResourceId(getContext(), "layout_notice_down_ccpay_btn", "id"));
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public TextView getButton() {
        return button;
    }

    /**
     * Shows the client to download, with the state of an earlier download of the same link; no
     * info or no link hides the bar.
     */
    public void setAppUpdateInfo(AppUpdateInfo info) {
        appInfo = info;
        if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        DownloadManager manager = DownloadManager.getInstance(getContext());
        // Listening starts before the saved state is read, so later task callbacks update the
        // button.
        manager.addListener(this);
        NamedRecord record = manager.findByUrl(info.downloadUrl);
        // A link never queued shows state 0, the text_down string.
        showState(record == null ? 0 : record.state, record);
    }

    @Override
    public void onClick(View v) {
        if (appInfo == null) {
            return;
        }
        final Context context = getContext();
        final DownloadManager manager = DownloadManager.getInstance(context);
        final String url = appInfo.downloadUrl;
        NamedRecord record = manager.findByUrl(url);
        if (state == 1 || state == 2) {
            // 暂停: a running task answers through onDownloadPaused; a waiting one only changes
            // its record, so the bar reads it back after the layout reset.
            manager.pauseTask(url, new DownloadLayoutHolder(this));
            // The locked check leaves the button alone once the bar has left its window.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NamedRecord paused = manager.findByUrl(url);
                    if (!locked && paused != null && paused.state == 4) {
                        showState(4, paused);
                    }
                }
            });
        } else if (state == 3 && record != null && new File(record.description).exists()) {
            CommonUtils.installApk(context, record.description);
        } else {
            // Every other state (0, 4 paused, 5 and 6 failed) queues the task; the listener goes
            // in first so the first callbacks reach the bar.
            manager.addListener(this);
            manager.addTask(context, handler, appInfo.packageName, appInfo.packageName, url, appInfo.icon,
                    DownloadManager.getApkPath(appInfo.packageName), context.getPackageName(), appInfo.downloadSize);
        }
    }

    /**
     * 按下载状态显示按钮文字
     */
    private void showState(int newState, NamedRecord record) {
        state = newState;
        if (button == null) {
            return;
        }
        String text;
        switch (newState) {
            case 1:
                // Example: rank 512 of count 2048 shows 25%. 100L keeps the product in long; a
                // count of 0 shows 0%.
                long percent = (record != null && record.count > 0) ? record.rank * 100L / record.count : 0;
                text = percent + "%";
                break;
            case 2:
                text = "等待中";
                break;
            case 3:
                text = "安装";
                break;
            case 4:
                text = "继续";
                break;
            case 5:
            case 6:
                text = "重试";
                break;
            default:
                // State 0 and any state outside 1-6 show the download text.
                text = getContext().getString(CommonUtils.getResourceId(getContext(), "text_down", "string"));
                break;
        }
        button.setText(text);
    }

    @Override
    public boolean contains(String url) {
        // Tells the download layer whether a task's link is the one this bar shows.
        return appInfo != null && appInfo.downloadUrl.equals(url);
    }

    @Override
    public void onDownloadWait(NamedRecord info) {
        showState(2, info);
    }

    @Override
    public void onDownloadStart(NamedRecord info) {
        showState(1, info);
    }

    @Override
    public void onDownloadProgress(NamedRecord info) {
        showState(1, info);
    }

    @Override
    public void onDownloadEnd(NamedRecord info) {
        showState(3, info);
    }

    @Override
    public void onDownloadFailed(NamedRecord info, String error) {
        // The record's own state decides the text, so 5 or 6 shows retry.
        showState(info.state, info);
    }

    @Override
    public void onDownloadPaused(NamedRecord info) {
        showState(4, info);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching re-registers, but only once an app info has been set.
        locked = false;
        if (appInfo != null) {
            DownloadManager.getInstance(getContext()).addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The download goes on without the bar; its callbacks no longer reach this view.
        locked = true;
        DownloadManager.getInstance(getContext()).removeListener(this);
        super.onDetachedFromWindow();
    }
}
