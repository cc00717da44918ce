/*
 * Shows one subject at the top of the detail list: author info, title, content, plate name,
 * praise, and either an image list or a video. initTabs adds a CommunityVideoFragment into the
 * video container. bindViews looks up the views and hides that container. loadData fills
 * everything from subject, so subject must be set first, as SubjectDetailFragment.setHeaderData
 * does. The no-comment flag is buffered in pendingNoComment until its view exists. The saved size
 * fields are written and read by SubjectDetailFragment.setHeaderExpanded.
 */
package com.garnorio.ccpay.community.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.MediaFile;
import com.garnorio.ccpay.bean.Subject;
import com.garnorio.ccpay.fragment.base.BaseTabFragment;
import com.garnorio.ccpay.view.praise.CommunitySubjectPraiseView;
import com.garnorio.ccpay.widget.community.CommunitySubjectUserInfoLayout;
import com.garnorio.ccpay.widget.reply.PostContentView;

import java.util.List;

/**
 * 帖子详情，帖子视图
 *
 */
public final class SubjectHeaderFragment extends BaseTabFragment {

    // 发帖人信息模块
    private CommunitySubjectUserInfoLayout userInfoLayout;
    // 帖子标题视图
    private TextView titleView;
    // 帖子内容
    private PostContentView contentView;
    // 板块名称
    private TextView plateNameView;
    // 点赞
    private CommunitySubjectPraiseView praiseView;
    // 帖子图片集合
    private ViewGroup imagesContainer;
    // 帖子详情
    Subject subject;
    // 视频模块
    CommunityVideoFragment videoFragment;

    // 缓存的noComment
    private boolean pendingNoComment;

    /**
     * The header's root group. SubjectDetailFragment uses it to change padding and child
     * visibility.
     */
    ViewGroup headerView;

    // 视频容器
    ViewGroup videoContainer;
    // 当前视频容器的高度
    int savedHeight;
    // 顶部边距
    int savedPaddingTop;
    // 左边边距
    int savedPaddingLeft;
    // 右边边距
    int savedPaddingRight;
    // 底部边距
    int savedPaddingBottom;
    // 顶部外边距
    int savedMarginTop;
    // 底部外边距
    int savedMarginBottom;

    // "没有评论"视图
    private TextView noCommentView;

    @Override
    protected final String getLayoutName() {
        return "activity_community_subject_detail_header";
    }

    @Override
    public final void initTabs() {
        // The video fragment is added once here. Its videoView may still be null when loadData
        // runs.
        videoFragment = new CommunityVideoFragment();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(CommonUtils.getResourceId(activity, "activity_community_subject_detail_video", "id"), videoFragment);
        transaction.commit();
    }

    @Override
    protected final void bindViews(View view) {
        super.bindViews(view);

        headerView = (ViewGroup) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_detail_header", "id"));
        userInfoLayout = (CommunitySubjectUserInfoLayout) view.findViewById(CommonUtils.getResourceId(activity, "layout_subject_item_customer", "id"));
        titleView = (TextView) view.findViewById(CommonUtils.getResourceId(activity, "layout_subject_item_title", "id"));
        contentView = (PostContentView) view.findViewById(CommonUtils.getResourceId(activity, "layout_subject_item_content", "id"));
        plateNameView = (TextView) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_detail_header_plate_name", "id"));
        praiseView = (CommunitySubjectPraiseView) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_detail_header_praise", "id"));
        imagesContainer = (ViewGroup) view.findViewById(CommonUtils.getResourceId(activity, "layout_comment_content_imgs_layout", "id"));
        videoContainer = (ViewGroup) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_detail_video", "id"));
        videoContainer.setVisibility(View.GONE);
        noCommentView = (TextView) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_subject_detail_header_nocomment", "id"));
        // Applies any no-comment state that was requested before the views existed.
        setNoCommentVisible(pendingNoComment);
    }

    @Override
    protected final void loadData(Context context) {
        // Every subject field used below is read without null checks, so subject and its user,
        // section and mediaFiles must be set.
        super.loadData(context);

        // 填充用户信息模块
        userInfoLayout.setCommunitySubjectUserInfo(subject.user.userId, subject.user.icon, subject.user.displayName, subject.user.level, subject.user.vipLevel, subject.user.verified, String.format("\u53d1\u8868\u65f6\u95f4\uff1a%s", CommonUtils.formatRelativeTime(subject.createTime)));

        // 帖子标题
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 如果是精华,可以考虑显示精
        if (subject.isElite) {
            // Three spaces, with the image span covering only the first, so the icon sits before
            // the title followed by two spaces of gap.
            SpannableString jingStr = new SpannableString("   ");
            Drawable drawable = getResources().getDrawable(CommonUtils.getDrawableId(activity, "lion_icon_jing"));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            jingStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(jingStr);
        }
        // The title text is appended after the optional icon span.
        builder.append(subject.subjectTitle);
        titleView.setText(builder);

        // 帖子内容
        contentView.setContent(subject.subjectContent, true, 0);

        // 板块名称
        plateNameView.setText(subject.section.sectionName);

        // 赞
        praiseView.setPraiseData(subject.praiseCount, subject.subjectId, subject.hasPraise, subject);

        List mediaFiles = subject.mediaFiles;
        // 类型为2时是视频帖
        if (2 == subject.type) {
            // 视频添加模块
            if (!mediaFiles.isEmpty()) {
                // Only the first media file is used for a video subject.
                MediaFile mediaFile = (MediaFile) mediaFiles.get(0);
                if (mediaFile != null) {
                    String previewImg = mediaFile.mediaFilePreview;
                    // The video is shown only when a preview string is non-empty. The path that is
                    // played comes from mediaFile.mediaFile, not from the preview.
                    if (!TextUtils.isEmpty(previewImg)) {
                        // 显示视频模块
                        videoContainer.setVisibility(View.VISIBLE);
                        // Each call is skipped if the video view hasn't been created yet, and the
                        // container is shown anyway.
                        if (videoFragment.videoView != null) {
                            videoFragment.videoView.setVideoPath(mediaFile.mediaFile);
                        }
                        if (videoFragment.videoView != null) {
                            videoFragment.videoView.setVideoTitle(subject.subjectTitle);
                        }
                    }
                }
            }
        } else {
            // 图片内容模块
            imagesContainer.removeAllViews();
            // With no media files the image area is hidden. Otherwise one ImageView per file is
            // inflated and given the large image URL.
            boolean mediaEmpty = mediaFiles.isEmpty();
            imagesContainer.setVisibility(mediaEmpty ? View.GONE : View.VISIBLE);
            if (!mediaEmpty) {
                int size = mediaFiles.size();
                MediaFile mediaFile;
                ImageView imageView;
                for (int i = 0; i < size; i++) {
                    mediaFile = (MediaFile) mediaFiles.get(i);
                    imageView = (ImageView) CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "layout_comment_item_img"));
                    CommonUtils.displayImage(mediaFile.mediaFileLarge, imageView, CommonUtils.getDefaultImageOptions());
                    imagesContainer.addView(imageView);
                }
            }
        }

    }

    /**
     * 按返回键是否回退到上一个页面
     */
    @Override
    public final boolean onBackPressed() {
        // The video fragment gets the back press first. The base class is asked only when the
        // video fragment returns false.
        boolean isBack = false;
        if (videoFragment != null) {
            isBack = videoFragment.onBackPressed();
        }
        if (!isBack) {
            isBack = super.onBackPressed();
        }
        return isBack;
    }

    /**
     * No tab selection handling is done here.
     */
    @Override
    protected final void setSelection(int position, boolean isSelected) {
        // empty
    }

    /**
     * 设置是否显示无评论视图
     *
     * @param visible
     */
    protected final void setNoCommentVisible(boolean visible) {
        if (noCommentView != null) {
            noCommentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            // Buffered until bindViews creates noCommentView and applies this value.
            pendingNoComment = visible;
        }
    }

    @Override
    protected final void releaseTabs() {
        // Drops the subject and all view references. The containers are emptied first so their
        // child views are released.
        subject = null;

        noCommentView = null;

        if (userInfoLayout != null) {
            userInfoLayout.removeAllViews();
            userInfoLayout = null;
        }
        titleView = null;
        contentView = null;
        plateNameView = null;
        praiseView = null;
        if (imagesContainer != null) {
            imagesContainer.removeAllViews();
            imagesContainer = null;
        }
        if (videoFragment != null) {
            videoFragment = null;
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer = null;
        }
    }
}
