/*
 * Binds one Comment into an inflated comment row: the author header, the content, the images, the
 * praise and reply counts, and one line per reply with clickable user names. setComment must run
 * first, since it looks up the children by resource name and sets the click handlers that onClick
 * dispatches on. Praise allows one SubjectCommentPraiseRequest at a time, which
 * CommentPraiseCallback clears when it ends. Results arrive through onStatus while the row is
 * attached, are posted to the main thread and are applied by applyPraise to the shared Comment.
 * Reply taps and name taps go to the LinkListener.
 */
package com.garnorio.ccpay.widget.community;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.MediaFile;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.events.status.PayBroadcaster;
import com.garnorio.ccpay.events.status.StatusListener;
import com.garnorio.ccpay.forum.request.SubjectCommentPraiseRequest;
import com.garnorio.ccpay.h.span.LinkListener;
import com.garnorio.ccpay.h.span.UserNameSpan;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.widget.reply.PostContentView;

import java.util.List;

/**
 * 一条评论: 发表人信息、内容、附图、赞和回复操作, 以及评论下的回复。
 * 点赞结果经 PayBroadcaster 通知 (false 新赞, true 已赞过), 同一评论的视图一起更新。
 */
public class CommunityCommentLayout extends LinearLayout implements View.OnClickListener, StatusListener {

    /** 用户名颜色: 蓝色 */
    private static final int NAME_COLOR = 0xFF0090FF;
    /** 用户名按下时的背景色: 半透明黑色 */
    private static final int HIGHLIGHT_COLOR = 0x80000000;

    /**
     * Praise changes are written into this object, so any other holder of the same Comment sees
     * them.
     */
    private Comment comment;
    private LinkListener listener;

    private TextView praiseView;
    private TextView replyView;

    /** 进行中的点赞请求 */
    SubjectCommentPraiseRequest praiseRequest;

    public CommunityCommentLayout(Context context) {
        super(context);
    }

    public CommunityCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定评论
     *
     * @param comment  评论
     * @param listener 点击回复或回复中的用户名时的回调: (评论id, 用户id, 用户名)
     */
    public final void setComment(Comment comment, LinkListener listener) {
        this.comment = comment;
        this.listener = listener;
        Context context = getContext();

        // Each id is resolved by name. The header, content, image and reply blocks may be absent,
        // but the praise and reply views are used without a null check, so the layout must contain
        // them.
        CommunitySubjectUserInfoLayout infoLayout = (CommunitySubjectUserInfoLayout) findViewById(CommonUtils.getResourceId(context, "layout_subject_item_customer", "id"));
        if (infoLayout != null) {
            // The subtitle is the floor value followed by 楼, two spaces and the relative creation
            // time.
            infoLayout.setCommunitySubjectUserInfo(comment.user.userId, comment.user.icon, comment.user.displayName, comment.user.level,
                    comment.user.vipLevel, comment.user.verified,
                    String.format("%s楼  %s", comment.floor, CommonUtils.formatRelativeTime(comment.createTime)));
        }

        PostContentView contentView = (PostContentView) findViewById(CommonUtils.getResourceId(context, "layout_comment_item_content", "id"));
        if (contentView != null) {
            contentView.setContent(comment.content, true, 0);
        }

        bindImages(context, comment.mediaFiles);

        praiseView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_comment_item_info_praise", "id"));
        // A stored 1 under commentId_userId in community_praise also marks the comment praised.
        // The flag is copied into the comment so that later clicks and broadcasts see it.
        if (comment.hasPraise || context.getSharedPreferences("community_praise", Context.MODE_PRIVATE)
                .getInt(comment.commentId + "_" + CCPaySdk.getInstance().getUserId(), 0) == 1) {
            comment.hasPraise = true;
        }
        praiseView.setOnClickListener(this);
        refreshPraise();

        replyView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_comment_item_info_reply", "id"));
        replyView.setText(CommonUtils.formatBadgeCount(comment.replyCount));
        replyView.setOnClickListener(this);

        bindReplies(context, comment.replies);
    }

    private void bindImages(Context context, List mediaFiles) {
        ViewGroup imagesLayout = (ViewGroup) findViewById(CommonUtils.getResourceId(context, "layout_comment_item_content_imgs_layout", "id"));
        if (imagesLayout == null) {
            return;
        }
        // The block is cleared first so a reused row does not keep the previous comment's images,
        // and an empty list hides it.
        imagesLayout.removeAllViews();
        imagesLayout.setVisibility(mediaFiles.isEmpty() ? View.GONE : View.VISIBLE);
        // The layout id is resolved once outside the loop, and each image gets a freshly inflated
        // ImageView showing mediaFileLarge.
        int layoutId = CommonUtils.getLayoutId(context, "layout_comment_item_img");
        for (int i = 0; i < mediaFiles.size(); i++) {
            MediaFile mediaFile = (MediaFile) mediaFiles.get(i);
            ImageView imageView = (ImageView) CommonUtils.inflateLayout(context, layoutId);
            CommonUtils.displayImage(mediaFile.mediaFileLarge, imageView, CommonUtils.getDefaultImageOptions());
            imagesLayout.addView(imageView);
        }
    }

    /**
     * 每条回复一行: "用户名: 内容" 或 "用户名回复用户名: 内容", 用户名可点击
     */
    private void bindReplies(Context context, List replies) {
        ViewGroup repliesLayout = (ViewGroup) findViewById(CommonUtils.getResourceId(context, "layout_comment_item_content_replay_layout", "id"));
        if (repliesLayout == null) {
            return;
        }
        repliesLayout.removeAllViews();
        repliesLayout.setVisibility(replies.isEmpty() ? View.GONE : View.VISIBLE);
        int layoutId = CommonUtils.getLayoutId(context, "layout_comment_item_replay");
        // 14 sp is converted to pixels once and passed to every UserNameSpan built below.
        float textSize = CommonUtils.spToPx(context, 14.0f);
        for (int i = 0; i < replies.size(); i++) {
            Reply reply = (Reply) replies.get(i);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(userName(reply.commentId, reply.createUserId, reply.createUserName, textSize));
            // Example: an author A replying to B gives "A回复B: text", and with no replyToUserId the
            // line is "A: text". Each name carries its own span.
            if (!TextUtils.isEmpty(reply.replyToUserId)) {
                builder.append("回复");
                builder.append(userName(reply.commentId, reply.replyToUserId, reply.replyToUserName, textSize));
            }
            builder.append(": ");
            builder.append(reply.replyContent);
            PostContentView replyRow = (PostContentView) CommonUtils.inflateLayout(context, layoutId);
            replyRow.setContent(builder);
            repliesLayout.addView(replyRow);
        }
    }

    private SpannableString userName(String commentId, String userId, String name, float textSize) {
        SpannableString text = new SpannableString(name);
        // The span covers the whole name. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it,
        // such as 回复 or the colon, outside the clickable part.
        text.setSpan(new UserNameSpan(listener, commentId, userId, name, NAME_COLOR, textSize, HIGHLIGHT_COLOR),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private void refreshPraise() {
        praiseView.setText(CommonUtils.formatBadgeCount(comment.praiseCount));
        praiseView.setSelected(comment.hasPraise);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before setComment are ignored.
        if (comment == null) {
            return;
        }
        if (v == praiseView) {
            if (comment.hasPraise) {
                ToastUtil.showShort(getContext(), "您已经赞过了~");
            } else if (praiseRequest == null) {
                praiseRequest = new SubjectCommentPraiseRequest(getContext(), comment.commentId, new CommentPraiseCallback(this));
                praiseRequest.execute();
            }
        } else if (v == replyView) {
            // A deleted comment cannot be replied to. Otherwise the listener gets the comment id,
            // the author id and the display name, in the same order the name spans use.
            if (comment.deleted) {
                ToastUtil.showLong(getContext(), "该评论由于违反规定已被删除!");
            } else if (listener != null) {
                listener.onLinkClick(comment.commentId, comment.user.userId, comment.user.displayName);
            }
        }
    }

    /**
     * Called on the request's worker thread; the change is applied on the main thread.
     */
    @Override
    public void onStatus(String id, boolean alreadyPraised) {
        post(new CommentPraiseRunnable(this, id, alreadyPraised));
    }

    /**
     * 点赞成功或已赞过时更新评论和显示
     */
    final void applyPraise(String id, boolean alreadyPraised) {
        // Status for another comment, or for a comment that is already praised, is ignored, so a
        // repeated broadcast never counts twice.
        if (comment == null || !comment.commentId.equals(id) || comment.hasPraise) {
            return;
        }
        comment.hasPraise = true;
        // Example: 9 praises and a fresh praise (false) shows 10, while an already-praised answer
        // (true) keeps 9 but selects the view.
        if (!alreadyPraised) {
            comment.praiseCount++;
        }
        refreshPraise();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The row is registered only while attached, so a row off screen gets no updates and is
        // registered again when it is reattached.
        PayBroadcaster.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        PayBroadcaster.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
