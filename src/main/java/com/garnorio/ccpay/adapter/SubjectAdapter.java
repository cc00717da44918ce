/*
 * Shows community subjects in a list with three row layouts, chosen by each Subject's type: 1
 * picks the image layout, 2 the video layout, and any other value the default. getItemViewType
 * reads that type and createView inflates the matching layout. bindView fills in the author info,
 * title, content, section name, praise count and comment count, then adds images or a video cover
 * according to the type. hidePlateName and setShowUpdateTime set flags that change every later
 * bind, and clicks on the row or on the content open the subject's detail page.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.bean.MediaFile;
import com.garnorio.ccpay.bean.Subject;
import com.garnorio.ccpay.view.praise.CommunitySubjectPraiseView;
import com.garnorio.ccpay.widget.community.CommunitySubjectUserInfoLayout;
import com.garnorio.ccpay.widget.reply.PostContentView;

import java.util.List;

public final class SubjectAdapter extends BaseListAdapter {

    /** 默认布局 */
    private int layoutDefault;
    /** 图文布局 */
    private int layoutType1;
    /** 视频布局 */
    private int layoutType2;

    private int titleViewId;
    private int contentViewId;
    private int plateNameViewId;
    private int customerViewId;
    private int likeNumViewId;
    private int communityNumViewId;

    /**
     * The image layout's container, whose children are the ImageViews that bindImages fills.
     */
    private int imagesViewId;
    private int videoViewId;

    /**
     * Drawable placed before the title of elite subjects.
     */
    private int jingIconId;

    /**
     * Once hidePlateName sets this, nothing here clears it.
     */
    private boolean plateHidden;

    /**
     * False by default, which shows the creation time; true shows the last update time.
     */
    private boolean showUpdateTime;

    public SubjectAdapter(Context context, List items) {
        super(context, items);

        layoutDefault = CommonUtils.getLayoutId(context, "layout_subject_item_1");
        layoutType1 = CommonUtils.getLayoutId(context, "layout_subject_item_2");
        layoutType2 = CommonUtils.getLayoutId(context, "layout_subject_item_3");
        customerViewId = CommonUtils.getResourceId(context, "layout_subject_item_customer", "id");
        titleViewId = CommonUtils.getResourceId(context, "layout_subject_item_title", "id");
        contentViewId = CommonUtils.getResourceId(context, "layout_subject_item_content", "id");
        plateNameViewId = CommonUtils.getResourceId(context, "layout_subject_item_info_plate_name", "id");
        likeNumViewId = CommonUtils.getResourceId(context, "layout_subject_item_info_like_num", "id");
        communityNumViewId = CommonUtils.getResourceId(context, "layout_subject_item_info_community_num", "id");

        imagesViewId = CommonUtils.getResourceId(context, "layout_subject_item_imgs", "id");
        videoViewId = CommonUtils.getResourceId(context, "layout_subject_item_video", "id");

        jingIconId = CommonUtils.getDrawableId(context, "lion_icon_jing");
    }

    /***
     * 隐藏版块名称
     */
    public void hidePlateName() {
        plateHidden = true;
    }

    /**
     * 是否显示更新时间，默认是显示发布时间
     */
    public void setShowUpdateTime(boolean showUpdateTime) {
        this.showUpdateTime = showUpdateTime;
    }

    @Override
    public View createView(Context context, int position) {
        View convertView = null;

        // These case values must match the ones in bindView, so that a type-1 row has the images
        // container and a type-2 row has the video view that bindView looks up.
        switch (getItemViewType(position)) {
            case 1:
                convertView = CommonUtils.inflateLayout(mContext, layoutType1);
                break;
            case 2:
                convertView = CommonUtils.inflateLayout(mContext, layoutType2);
                break;
            default:
                convertView = CommonUtils.inflateLayout(mContext, layoutDefault);
                break;
        }

        return convertView;
    }

    @Override
    public void bindView(Context context, int position, View view) {
        int type = getItemViewType(position);
        Subject subject = (Subject) items.get(position);

        // These views are found again on every bind, with no holder. All three layouts must
        // contain these ids, or the calls below fail.
        CommunitySubjectUserInfoLayout infoLayout = (CommunitySubjectUserInfoLayout) view.findViewById(customerViewId);
        TextView titleView = (TextView) view.findViewById(titleViewId);
        PostContentView postContentView = (PostContentView) view.findViewById(contentViewId);
        TextView plateNameView = (TextView) view.findViewById(plateNameViewId);
        CommunitySubjectPraiseView praiseView = (CommunitySubjectPraiseView) view.findViewById(likeNumViewId);
        TextView commentNumView = (TextView) view.findViewById(communityNumViewId);

        // For example, with showUpdateTime false the text is "发表时间：" followed by the relative form
        // of createTime.
        String timeStr = showUpdateTime ? String.format("更新时间：%s", CommonUtils.formatRelativeTime(subject.lastTime)) : String.format("发表时间：%s", CommonUtils.formatRelativeTime(subject.createTime));
        infoLayout.setCommunitySubjectUserInfo(subject.createUserId, subject.user.icon, subject.user.displayName, subject.user.level, subject.user.vipLevel, subject.user.verified, timeStr);

        SpannableStringBuilder titleSSB = new SpannableStringBuilder();

        if (subject.isElite) { // 如果是精华帖，将精华的图片放在最左边
            // The image span covers only the first of three spaces, so the icon replaces it and
            // the other two leave a gap. A title "Hello" then reads as the icon, two spaces, then
            // "Hello".
            SpannableString jing = new SpannableString("   ");
            Drawable drawable = mContext.getResources().getDrawable(jingIconId);
            // A drawable draws within its bounds, so the bounds are set to its natural size before
            // the span uses it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            jing.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleSSB.append(jing);
        }

        titleSSB.append(subject.subjectTitle);

        titleView.setText(titleSSB);

        postContentView.setContent(subject.subjectContent, false, 5);
        // 点击内容，可以跳转至详情
        postContentView.setOnClickListener(new SubjectContentClickListener(this, subject));
        plateNameView.setText(subject.section.sectionName);
        // INVISIBLE, rather than GONE, keeps the space the name takes, so the rest of the row does
        // not shift when the name is hidden.
        plateNameView.setVisibility(plateHidden ? View.INVISIBLE : View.VISIBLE);

        praiseView.setPraiseData(subject.praiseCount, subject.subjectId, subject.hasPraise, subject);
        commentNumView.setText(CommonUtils.formatBadgeCount(subject.commentCount));

        // Rows using the default layout get no further binding.
        if (1 == type) {
            bindImages(subject, view);

            // 如果是视频类型
        } else if (2 == type) {
            ImageView videoView = (ImageView) view.findViewById(videoViewId);
            CommonUtils.displayImage(subject.subjectCover, videoView, CommonUtils.getDefaultImageOptions());
        }

        // A new listener is made on each bind, so a click refers to the subject bound last to this
        // view, not to one bound to it earlier.
        view.setOnClickListener(new SubjectItemClickListener(this, subject));
    }

    /**
     * 绑定附图
     */
    private void bindImages(Subject subject, View parent) {
        List<MediaFile> images = subject.mediaFiles;
        int imageCount = images.size();
        ViewGroup imagesLayout = (ViewGroup) parent.findViewById(imagesViewId);
        // The number of slots comes from the layout, not from the list. With three child slots and
        // one image, slot 0 shows the image and slots 1 and 2 turn INVISIBLE, keeping their space.
        // Images beyond the last slot are not shown. Visibility is set on every pass because a row
        // bound again may have shown more images before.
        for (int i = 0; i < imagesLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
            if (i >= imageCount) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                String path = images.get(i).mediaFilePreview;
                CommonUtils.displayImage(path, imageView, CommonUtils.getDefaultImageOptions());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each type must be 0, 1 or 2, the range set by getViewTypeCount.
        return ((Subject) items.get(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // One for each of the three layouts that createView can inflate.
        return 3;
    }

}
