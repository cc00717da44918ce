/*
 * Fills a section header row from a Section: it looks up the four child views by resource name on
 * each call, loads the section cover into the icon, and writes the name, today's subject count and
 * total subject count. The row must already hold these children when setSection is called, because
 * none of the lookups is null-checked.
 */
package com.garnorio.ccpay.widget.community;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Section;

/**
 * 板块头部: 板块图标、名称、今日帖数和总帖数
 */
public class CommunityPlateItemLayout extends LinearLayout {

    public CommunityPlateItemLayout(Context context) {
        super(context);
    }

    public CommunityPlateItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示板块信息
     */
    public final void setSection(Section section) {
        Context context = getContext();
        // Ids are resolved by name through CommonUtils on every call, so each setSection repeats
        // four lookups.
        ImageView iconView = (ImageView) findViewById(CommonUtils.getResourceId(context, "layout_community_plate_item_icon", "id"));
        TextView nameView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_community_plate_item_name", "id"));
        TextView currentCountView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_community_plate_item_current_count", "id"));
        TextView totalCountView = (TextView) findViewById(CommonUtils.getResourceId(context, "layout_community_plate_item_total_count", "id"));

        CommonUtils.displayImage(section.sectionCover, iconView, CommonUtils.getDefaultImageOptions());
        nameView.setText(section.sectionName);
        // The counts go through %s, so they show in their string form; for example, a today count
        // of 5 shows as "今日：5".
        currentCountView.setText(String.format("今日：%s", section.subjectTodayCount));
        totalCountView.setText(String.format("帖子：%s", section.subjectCount));
    }
}
