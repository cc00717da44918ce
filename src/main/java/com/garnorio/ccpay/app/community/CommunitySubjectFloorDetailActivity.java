/*
 * Shows one comment, found by "comment_id", with its replies and a reply bar, loaded through
 * CommentDetailTask into the same layout the subject page uses. The reply target lives in
 * replySpan: it is set from the intent at start, replaced on each link click in the list, and
 * returned by getSpan to the reply bar. An empty user id in the span means the reply goes to the
 * comment itself.
 */
package com.garnorio.ccpay.app.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.community.detail.CommunityCommentFragment;
import com.garnorio.ccpay.forum.task.CommentDetailTask;
import com.garnorio.ccpay.h.span.LinkCallback;
import com.garnorio.ccpay.h.span.LinkListener;
import com.garnorio.ccpay.h.span.UserNameSpan;
import com.garnorio.ccpay.reply.ReplyFragment;

/**
 * 评论的楼层详情: 评论和它的回复 (CommunityCommentFragment), 底部的回复输入栏 (ReplyFragment)。
 * 回复发到这条评论上; 点击评论的回复或某条回复、用户名时, 回复对象换成那个用户。
 */
public class CommunitySubjectFloorDetailActivity extends BaseLoadingFragmentActivity implements LinkCallback,
        LinkListener {

    /** 评论id */
    private String commentId;

    CommunityCommentFragment commentFragment;
    private ReplyFragment replyFragment;

    /** 评论和第一页回复的加载任务 */
    CommentDetailTask floorTask;

    /** 评论的发表人id, 加载后设置 */
    String commentUserId;

    /** 回复对象: 文本为评论id, 用户为被回复的用户 (空表示直接回复评论) */
    private UserNameSpan replySpan;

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
        Intent intent = getIntent();
        commentId = intent.getStringExtra("comment_id");
        // is_self: the user to reply to is the comment's own author, so the reply goes to the
        // comment itself.
        boolean isSelf = intent.getBooleanExtra("is_self", true);
        // Set here, before the fragments exist, so replySpan is ready as soon as the reply bar can
        // ask for it; if "is_self" is absent it defaults to true, which targets the comment.
        setReplyTarget(isSelf ? "" : intent.getStringExtra("user_id"), intent.getStringExtra("user_name"));
    }

    @Override
    protected void initFragments() {
        commentFragment = new CommunityCommentFragment();
        // The comment id is passed through the fragment's subject id setter.
        commentFragment.setSubjectId(commentId);
        // Link clicks in the list come back to onLinkClick.
        commentFragment.setCallback(this);
        replyFragment = new ReplyFragment();
        // 回复不带图片
        replyFragment.disablePhotoButton();
        // Sent replies come back through onResult, and the reply bar reads the target from
        // getSpan.
        replyFragment.setOnReplyCommentAction(this);

        fragmentManager.beginTransaction()
                .add(getViewId(getContentLayoutName()), commentFragment)
                .add(getViewId("activity_community_subject_detail_reply"), replyFragment)
                .commit();
    }

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void loadData(Context context) {
        super.loadData(context);
        // Every load, including a reload from the loading layout, creates a new task that reports
        // to this activity.
        floorTask = new CommentDetailTask(mContext, commentId, new FloorDetailLoadListener(this));
        floorTask.execute();
    }

    private void setReplyTarget(String userId, String userName) {
        // The span text is always the comment id; a null or empty user id is stored as "", and the
        // text size is 15sp converted to pixels.
        replySpan = new UserNameSpan(commentId, TextUtils.isEmpty(userId) ? "" : userId, userName,
                CommonUtils.spToPx(this, 15.0f));
    }

    /**
     * 点击评论的回复按钮 (用户id为"-1")、某条回复或用户名: 回复对象换成该用户, 打开输入
     */
    @Override
    public void onLinkClick(String id, String uid, String userName) {
        // The reply button ("-1"), an empty id, or the comment author's own id all target the
        // comment; commentUserId is null until the load sets it, so before then only the first two
        // cases match.
        boolean toComment = "-1".equals(uid) || TextUtils.isEmpty(uid) || uid.equals(commentUserId);
        setReplyTarget(toComment ? "" : uid, userName);
        // contentEditText is null until the reply fragment's view exists; the target still
        // changes, but no hint or keyboard is shown.
        if (replyFragment != null && replyFragment.contentEditText != null) {
            // A "回复name:" hint appears only for another user with a non-empty name; for example,
            // clicking the author's name leaves the hint empty.
            replyFragment.contentEditText.setHint(toComment || TextUtils.isEmpty(userName) ? "" : "回复" + userName + ":");
            replyFragment.contentEditText.requestFocus();
            CommonUtils.showSoftInput(this, replyFragment.contentEditText);
        }
    }

    /**
     * 发出的回复加入列表
     */
    @Override
    public void onResult(Comment comment, Reply reply) {
        if (commentFragment != null) {
            commentFragment.onResult(comment, reply);
        }
    }

    @Override
    public UserNameSpan getSpan() {
        return replySpan;
    }

    @Override
    public boolean isValid() {
        return !isFinishing();
    }

    @Override
    public void onBackPressed() {
        if (replyFragment != null && replyFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void releaseResources() {
        // Runs from releaseViews during onDestroy; the task is cancelled and both fragment
        // callbacks unset before the fields are dropped.
        if (floorTask != null) {
            floorTask.cancel();
            floorTask = null;
        }
        if (commentFragment != null) {
            commentFragment.setCallback(null);
            commentFragment = null;
        }
        if (replyFragment != null) {
            replyFragment.setOnReplyCommentAction(null);
            replyFragment = null;
        }
        replySpan = null;
    }
}
