/*
 * Fills a poster's info row for a subject or comment from plain values. Each child is looked up by
 * resource name and filled only if it is present, so one method serves rows that hold only some of
 * these views. The name view's first text colour is kept in fields, which lets later calls on the
 * same view switch between the VIP colour and the normal one.
 */
package com.garnorio.ccpay.widget.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 帖子、评论的发表人信息: 头像、昵称、等级、VIP、认证标记和时间
 */
public class CommunitySubjectUserInfoLayout extends LinearLayout {

    /** VIP用户的昵称颜色 */
    private static final int VIP_NAME_COLOR = 0xFFFF5A00;

    /**
     * The name view's text colour as first read, used for users whose vipLevel is 0 or less.
     */
    private int nameColor;
    /**
     * Set once nameColor holds the layout's colour, so a VIP colour set by an earlier call is
     * never taken as the default.
     */
    private boolean nameColorSaved;

    public CommunitySubjectUserInfoLayout(Context context) {
        super(context);
    }

    public CommunitySubjectUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the views of layout_customer_info and layout_subject_item_custome_info that this
     * layout holds; a view missing from the layout is skipped.
     *
     * @param userId   用户id (不显示)
     * @param avatar   头像地址
     * @param name     昵称
     * @param level    等级
     * @param vipLevel VIP等级, 大于0时昵称高亮
     * @param verified 是否认证用户
     * @param timeText 时间文本
     */
    public final void setCommunitySubjectUserInfo(String userId, String avatar, String name, int level,
                                                  int vipLevel, boolean verified, String timeText) {
        Context context = getContext();

        ImageView iconView = (ImageView) findViewById(CommonUtils.getResourceId(context, "layout_subject_item_customer_icon", "id"));
        if (iconView != null) {
            CommonUtils.displayImage(avatar, iconView, CommonUtils.getDefaultImageOptions());
        }

        TextView nameView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_customer_info_item_name", "id"));
        if (nameView != null) {
            // The colour is read only before the first setTextColor; reading it on each call would
            // pick up the orange left by a VIP user and keep it for everyone after.
            if (!nameColorSaved) {
                nameColor = nameView.getCurrentTextColor();
                nameColorSaved = true;
            }
            nameView.setText(name);
            // For example, vipLevel 3 gives 0xFFFF5A00, while 0 or a negative level gives the
            // saved colour.
            nameView.setTextColor(vipLevel > 0 ? VIP_NAME_COLOR : nameColor);
        }

        TextView levelView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_customer_info_item_lv", "id"));
        if (levelView != null) {
            // A level of 7 shows as "Lv7".
            levelView.setText("Lv" + level);
        }

        View authView = findViewById(CommonUtils.getResourceId(context, "layout_customer_info_item_auth", "id"));
        if (authView != null) {
            // GONE rather than INVISIBLE, so an unverified user's row keeps no space for the
            // badge.
            authView.setVisibility(verified ? View.VISIBLE : View.GONE);
        }

        TextView timeView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_subject_item_customer_time", "id"));
        if (timeView != null) {
            timeView.setText(timeText);
        }
    }
}
