/*
 * Wraps a platform VideoView in a FrameLayout with two inflated layers on top of it. The status
 * layer shows at most one of five states: play, loading, replay, offline retry and failure. The
 * controller layer holds the title bar, play/pause, seek bar, times and full-screen toggle.
 * Clicks, seek-bar drags and the media player's prepared, completion and error callbacks all come
 * back to this view, which updates the status layer and the play/pause icon. setVideoPath only
 * stores the path; start hands it to the VideoView on first use and keeps a reposting runnable
 * refreshing progress while playing. Full-screen requests go to a VideoViewExAction when one is
 * set, otherwise this view switches itself.
 */
package com.garnorio.ccpay.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 视频播放器: 一个 VideoView 加上状态层 (layout_media_status: 播放、加载、重播、断网重试、播放失败)
 * 和控制层 (layout_media_controller: 标题栏、播放/暂停、进度、时间、全屏切换)。
 * 两层由本控件在创建时加载, 布局里只需放置本控件。
 */
public class VideoViewEx extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** 进度刷新间隔 */
    private static final long PROGRESS_INTERVAL = 500L;

    private VideoView videoView;

    /**
     * Tapping the picture shows or hides this layer; nothing else changes its visibility.
     */
    private View controllerLayout;
    private View titleLayout;
    private View backView;
    private TextView titleView;
    private ImageView pauseButton;
    private SeekBar progressBar;
    private TextView timeCurrentView;
    private TextView timeTotalView;
    private ImageView toLandscapeButton;

    private View playView;
    private View loadingLayout;
    private View replayLayout;
    private View replayView;
    private View netUnlinkLayout;
    private View netUnlinkRetry;
    private View linkFailView;

    /**
     * Holds the path until start() passes it on; an empty or null path makes start() do nothing.
     */
    private String videoPath;
    /** 路径已交给 VideoView */
    private boolean pathSet;
    private boolean fullScreen;

    /**
     * Optional; when null, full-screen requests switch only this view.
     */
    private VideoViewExAction action;

    /**
     * One shared instance is posted, removed and reposted, so a single removeCallbacks cancels any
     * pending refresh.
     */
    private final Runnable progressUpdater = new VideoProgressRunnable(this);

    public VideoViewEx(Context context) {
        super(context);
        init(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        // Added first so it lies beneath the status and controller layers added after it, since
        // FrameLayout draws later children on top.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnClickListener(this);

        // Layouts and ids are found by name at run time, so every name below must exist in these
        // two layouts; the views are used without null checks.
        View status = CommonUtils.inflateLayout(context, CommonUtils.getLayoutId(context, "layout_media_status"));
        addView(status, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View controller = CommonUtils.inflateLayout(context, CommonUtils.getLayoutId(context, "layout_media_controller"));
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playView = findView("layout_media_status_play");
        loadingLayout = findView("layout_media_status_loading_url_layout");
        replayLayout = findView("layout_media_status_replay_layout");
        replayView = findView("layout_media_status_replay");
        netUnlinkLayout = findView("layout_media_status_net_unlink_layout");
        netUnlinkRetry = findView("layout_media_status_net_unlink_retry");
        linkFailView = findView("layout_media_status_link_fail");

        controllerLayout = findView("layout_media_controller_control_layout");
        titleLayout = findView("layout_media_controller_title_layout");
        backView = findView("layout_media_controller_back");
        titleView = (TextView) findView("layout_media_controller_title");
        pauseButton = (ImageView) findView("layout_media_controller_bottom_pause");
        progressBar = (SeekBar) findView("layout_media_controller_progress");
        timeCurrentView = (TextView) findView("layout_media_controller_time_current");
        timeTotalView = (TextView) findView("layout_media_controller_time_total");
        toLandscapeButton = (ImageView) findView("layout_media_controller_tolandscape");

        playView.setOnClickListener(this);
        replayView.setOnClickListener(this);
        netUnlinkRetry.setOnClickListener(this);
        backView.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        toLandscapeButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);

        // Starts windowed, with the play status and the play icon shown, because nothing is
        // playing yet.
        setFullScreen(false);
        showStatus(playView);
        updatePlayState();
    }

    /**
     * Resolves the id from its name, then searches this view's subtree, which includes both
     * inflated layers.
     */
    private View findView(String idName) {
        return findViewById(CommonUtils.getResourceId(getContext(), idName, "id"));
    }

    public final void setVideoViewExAction(VideoViewExAction action) {
        this.action = action;
    }

    /**
     * 设置视频地址; 播放从 {@link #start()} 开始
     */
    public final void setVideoPath(String path) {
        videoPath = path;
        // Clearing pathSet makes the next start() pass the new path to the VideoView. The bar and
        // times read 00:00 until a prepare reports a duration.
        pathSet = false;
        progressBar.setProgress(0);
        timeCurrentView.setText(formatTime(0));
        timeTotalView.setText(formatTime(0));
        showStatus(playView);
        updatePlayState();
    }

    public final void setVideoTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 开始或继续播放; 没有视频地址时不做什么, 没有网络时显示断网重试
     */
    public final void start() {
        // With no path nothing changes, not even the status layer.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Checked on every start, resume included, so the retry button's start() tests the network
        // again.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            showStatus(netUnlinkLayout);
            return;
        }
        // On the first start after a path, loading is shown until onPrepared hides it. Later
        // starts, such as resuming after a pause or replaying, only clear the status layer.
        if (!pathSet) {
            pathSet = true;
            showStatus(loadingLayout);
            videoView.setVideoPath(videoPath);
        } else {
            showStatus(null);
        }
        videoView.start();
        updatePlayState();
        // Removed before posting so repeated starts never leave two refresh chains running.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public final void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // The play button comes back only once a path exists, so pausing before any path leaves
        // the status layer as it was.
        if (!TextUtils.isEmpty(videoPath)) {
            showStatus(playView);
        }
        updatePlayState();
    }

    public final boolean isPlaying() {
        return videoView.isPlaying();
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 切换全屏显示: 全屏时显示标题栏, 全屏按钮变为退出全屏
     */
    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        titleLayout.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        // Both icons are looked up by name, the same way as the layouts.
        toLandscapeButton.setImageResource(CommonUtils.getDrawableId(getContext(),
                fullScreen ? "lion_video_tovertical" : "lion_video_tolandscape"));
    }

    /**
     * 全屏时返回键退出全屏
     *
     * @return 是否已处理返回键
     */
    public final boolean onBackPressed() {
        if (fullScreen) {
            // Goes through requestFullScreen, so with an action set the page decides, and this
            // view changes only when the page calls setFullScreen.
            requestFullScreen(false);
            return true;
        }
        return false;
    }

    /**
     * 由页面处理全屏切换; 没有页面处理时只切换本控件
     */
    private void requestFullScreen(boolean fullScreen) {
        if (action != null) {
            action.onFullScreenChanged(fullScreen);
        } else {
            setFullScreen(fullScreen);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playView || v == netUnlinkRetry) {
            start();
        } else if (v == replayView) {
            // Rewinds first. After completion pathSet is still true, so start() only clears the
            // replay status and resumes the already opened source.
            videoView.seekTo(0);
            start();
        } else if (v == pauseButton) {
            // Decides from the player's real state, not from the icon, so the button always does
            // the opposite of what is happening.
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (v == toLandscapeButton) {
            requestFullScreen(!fullScreen);
        } else if (v == backView) {
            requestFullScreen(false);
        } else if (v == videoView) {
            // 点击画面显示或隐藏控制栏
            controllerLayout.setVisibility(controllerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 只显示给定的状态视图; null 时全部隐藏
     */
    private void showStatus(View status) {
        // All five status views; any other argument, null included, hides every one.
        View[] views = {playView, loadingLayout, replayLayout, netUnlinkLayout, linkFailView};
        for (View view : views) {
            view.setVisibility(view == status ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePlayState() {
        pauseButton.setImageResource(CommonUtils.getDrawableId(getContext(),
                isPlaying() ? "lion_video_pause" : "lion_video_play"));
    }

    /**
     * 刷新进度和时间; 播放中时继续定时刷新
     */
    final void updateProgress() {
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        // A non-positive duration leaves the previous max and total text in place; the VideoView
        // has no duration before it is prepared.
        if (duration > 0) {
            progressBar.setMax(duration);
            timeTotalView.setText(formatTime(duration));
        }
        progressBar.setProgress(position);
        timeCurrentView.setText(formatTime(position));
        // Reposts only while playing. After a pause the chain stops, and start() posts it again.
        if (videoView.isPlaying()) {
            postDelayed(progressUpdater, PROGRESS_INTERVAL);
        }
    }

    private static String formatTime(int millis) {
        // Minutes are not wrapped into hours. For example, 125,400 ms is 125 s, which gives
        // "02:05", and 3,600,000 ms gives "60:00".
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        showStatus(null);
        updateProgress();
        updatePlayState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the refresh chain and offers replay. pathSet stays true, so replay reuses the
        // source.
        removeCallbacks(progressUpdater);
        showStatus(replayLayout);
        updatePlayState();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(progressUpdater);
        // Clearing pathSet makes the next start() set the path again, reopening the source instead
        // of restarting the failed player.
        pathSet = false;
        showStatus(linkFailView);
        updatePlayState();
        // Returning true marks the error as handled, so the VideoView neither shows its own error
        // dialog nor calls onCompletion.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags seek. updateProgress's setProgress arrives with fromUser false and would
        // otherwise seek to the current position on every tick. The bar's max is the duration, so
        // progress is in milliseconds.
        if (fromUser) {
            videoView.seekTo(progress);
            timeCurrentView.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh chain so no refresh runs after the view leaves its window.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }
}
