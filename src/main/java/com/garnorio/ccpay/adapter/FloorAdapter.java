/*
 * Builds each floor reply as one styled text and sets it on a PostContentView. The text is a
 * clickable author name, an optional 回复 plus a clickable target name, the reply body, and a small
 * grey relative time. The name spans and the row click both report to the same LinkListener, and
 * the last row hides its divider.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.h.span.LinkListener;
import com.garnorio.ccpay.h.span.SizedColorSpan;
import com.garnorio.ccpay.h.span.UserNameSpan;
import com.garnorio.ccpay.widget.reply.PostContentView;

import java.util.List;

public final class FloorAdapter extends BaseListAdapter {

    /**
     * This is package-visible so FloorClickListener can read it. recycle sets it to null, and
     * FloorClickListener checks for that.
     */
    LinkListener listener; // 点击监听器

    // 用户名默认颜色: 蓝色
    private int nameColor;
    // 用户名点击状态的高亮颜色：半透明黑色
    private int highlightColor;
    // 正文文字大小
    private float mainTextSize;
    // 副文本文字大小
    private float subTextSize;
    private int timeColor;

    private int itemLayoutId;
    private int contentViewId;
    private int lineViewId;

    public FloorAdapter(Context context, List list, LinkListener linkListener) {
        super(context, list);
        this.listener = linkListener;
        // Text sizes are converted from sp to pixels once here: 15sp for names and 12sp for the
        // time.
        this.subTextSize = CommonUtils.spToPx(context, 12.0F);
        // 用户名默认颜色: 蓝色
        this.nameColor = 0xFF0090FF;
        this.mainTextSize = CommonUtils.spToPx(context, 15.0F);
        // 用户名点击状态的高亮颜色：半透明黑色
        this.highlightColor = 0x80000000;
        this.timeColor = 0xFF646464;
        this.itemLayoutId = CommonUtils.getLayoutId(mContext,
                "activity_community_subject_floor_item_2");
        this.contentViewId = CommonUtils.getResourceId(mContext,
                "activity_community_subject_floor_item_2_content", "id");
        this.lineViewId = CommonUtils.getResourceId(mContext,
                "activity_community_subject_floor_item_2_line", "id");
    }

    @Override
    public final View createView(Context context, int position) {
        return CommonUtils.inflateLayout(mContext, itemLayoutId);
    }

    @Override
    public final void bindView(Context context, int position, View view) {
        Reply floor = (Reply) items.get(position);
        PostContentView contentView = (PostContentView) view.findViewById(contentViewId);

        // 内容文本
        SpannableStringBuilder builder = new SpannableStringBuilder();

        UserNameSpan userNameSpan = new UserNameSpan(listener, floor.commentId,
                floor.createUserId, floor.createUserName, nameColor, mainTextSize, highlightColor);
        String name = floor.createUserName;
        // 不是回复他人时，昵称后直接跟冒号
        name += TextUtils.isEmpty(floor.replyToUserId) ? String.format("%-3s", ": ") : "";
        SpannableString spanUserName = new SpannableString(name);
        // The span covers the whole string, so the padded colon carries the same span as the name.
        spanUserName.setSpan(userNameSpan, 0, spanUserName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spanUserName);

        // For example, Tom replying to Ann reads "Tom回复Ann:  " followed by the reply content.
        if (!TextUtils.isEmpty(floor.replyToUserId)) {
            builder.append("回复");
            userNameSpan = new UserNameSpan(listener, floor.commentId,
                    floor.replyToUserId, floor.replyToUserName, nameColor, mainTextSize, highlightColor);
            String toName = floor.replyToUserName;
            toName += String.format("%-3s", ": ");
            spanUserName = new SpannableString(toName);
            spanUserName.setSpan(userNameSpan, 0, spanUserName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spanUserName);
        }
        builder.append(floor.replyContent);
        // This gives three spaces followed by whatever formatRelativeTime returns.
        String commentTime = String.format("%-3s%s", " ",
                CommonUtils.formatRelativeTime(floor.createTime));
        SpannableString timeText = new SpannableString(commentTime);
        // SPAN_EXCLUSIVE_INCLUSIVE means any text appended at the end would also take the time
        // style.
        timeText.setSpan(new SizedColorSpan(timeColor, subTextSize), 0, timeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(timeText);
        contentView.setContent(builder);

        // 最后一行隐藏分隔线
        View lineView = view.findViewById(lineViewId);
        // getCount() - 1 is the last row. Visibility is set both ways because rows are recycled.
        lineView
                .setVisibility(position == getCount() - 1 ? View.GONE
                        : View.VISIBLE);
        // A fresh listener is made on each bind, so a recycled row reports the floor it now shows.
        contentView.setOnClickListener(new FloorClickListener(this, floor));
    }

    /**
     * 释放对此的数据引用
     */
    @Override
    public final void recycle() {
        super.recycle();
        listener = null;
    }
}
