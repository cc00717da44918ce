/*
 * Shows one subject, found by the "subject_id" extra, with SubjectDetailFragment for the content
 * and ReplyFragment for the input bar. loadData runs SubjectDetailTask and hands its listener this
 * activity. The activity sits between the two fragments: it offers the back key to the reply bar
 * and then to the detail view, forwards sent comments to the list, and switches the window in and
 * out of full screen for video.
 */
package com.garnorio.ccpay.app.community;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.community.detail.SubjectDetailFragment;
import com.garnorio.ccpay.forum.task.SubjectDetailTask;
import com.garnorio.ccpay.h.span.LinkCallback;
import com.garnorio.ccpay.h.span.UserNameSpan;
import com.garnorio.ccpay.reply.ReplyFragment;
import com.garnorio.ccpay.widget.video.VideoViewExAction;

/**
 * 帖子详情: 帖子和评论列表 (SubjectDetailFragment), 底部的评论输入栏 (ReplyFragment)。
 * 评论发到帖子上 (没有回复对象), 发出的评论加入列表。
 */
public class CommunitySubjectDetailActivity extends BaseLoadingFragmentActivity implements LinkCallback,
        VideoViewExAction {

    /** 帖子id */
    private String subjectId;

    SubjectDetailFragment detailFragment;
    private ReplyFragment replyFragment;

    /** 帖子详情和第一页评论的加载任务 */
    SubjectDetailTask detailTask;

    private int replyLayoutId;

    @Override
    protected String getLayoutName() {
        return "activity_community_subject_detail";
    }

    @Override
    public String getContentLayoutName() {
        return "activity_community_subject_detail_content";
    }

    @Override
    protected void initLoadingViews() {
        // Read here because initLoadingViews runs inside findViews, before initFragments needs the
        // id.
        subjectId = getIntent().getStringExtra("subject_id");
        // Kept so that the reply bar's container can be hidden in full screen.
        replyLayoutId = getViewId("activity_community_subject_detail_reply");
    }

    @Override
    protected void initFragments() {
        detailFragment = new SubjectDetailFragment();
        replyFragment = new ReplyFragment();
        replyFragment.setSubjectId(subjectId);
        replyFragment.setOnReplyCommentAction(this);
        // 正文中的链接插入到评论输入框
        detailFragment.setListener(replyFragment);

        // Both fragments go in one transaction: the list into the content view covered by the
        // loading layout, and the input bar into its own container.
        fragmentManager.beginTransaction()
                .add(getViewId(getContentLayoutName()), detailFragment)
                .add(replyLayoutId, replyFragment)
                .commit();
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("subject_title"));
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);
        // Every load, including a reload from the loading layout, creates a new task that reports
        // to this activity through its listener.
        detailTask = new SubjectDetailTask(mContext, subjectId, new SubjectDetailLoadListener(this));
        detailTask.execute();
    }

    @Override
    public void onBackPressed() {
        // The input bar gets the back key first, then the detail fragment; the page closes only if
        // neither takes it.
        if (replyFragment != null && replyFragment.onBackPressed()) {
            return;
        }
        if (detailFragment != null && detailFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 视频进入或退出全屏: 横屏, 只留视频
     */
    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        if (detailFragment == null) {
            return;
        }
        detailFragment.setFullScreen(fullScreen);
        detailFragment.setHeaderExpanded(fullScreen);
        // In full screen the fragment's other views and the reply bar are hidden, leaving the
        // video.
        detailFragment.setOtherViewsVisibility(fullScreen ? View.GONE : View.VISIBLE);
        View replyLayout = findViewById(replyLayoutId);
        if (replyLayout != null) {
            replyLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
        if (fullScreen) {
            // The window flag hides the status bar; orientation locks to landscape on entry and
            // goes back to unspecified on exit.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * 发出的评论加入列表
     */
    @Override
    public void onResult(Comment comment, Reply reply) {
        if (detailFragment != null) {
            detailFragment.onResult(comment, reply);
        }
    }

    /**
     * 帖子页的输入栏只发评论, 没有回复对象
     */
    @Override
    public UserNameSpan getSpan() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Once the activity is finishing, callers are told it is no longer valid.
        return !isFinishing();
    }

    @Override
    protected void releaseResources() {
        // Runs from releaseViews during onDestroy; the task is cancelled and the reply bar's
        // callback unset before the fragment fields are dropped.
        if (detailTask != null) {
            detailTask.cancel();
            detailTask = null;
        }
        if (replyFragment != null) {
            replyFragment.setOnReplyCommentAction(null);
            replyFragment = null;
        }
        detailFragment = null;
    }
}
