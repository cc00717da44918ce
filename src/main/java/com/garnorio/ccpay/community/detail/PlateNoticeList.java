/*
 * Shows a plate's topics and notices from data handed over through setListData, instead of
 * fetching on first load. onListViewCreated adds a grid header and marks headerAdded. loadData
 * then moves the cached topics into the list, adds one clickable row per notice to that header, or
 * removes the header when there are no notices. Later pages still come through the inherited
 * load-more path.
 */
package com.garnorio.ccpay.community.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.SubjectSummary;
import com.garnorio.ccpay.widget.CustomGridLayout;

import java.util.ArrayList;
import java.util.List;

public final class PlateNoticeList extends CommunityListFragment {

    private CustomGridLayout noticeHeader;
    private List notices = new ArrayList();
    private List topics = new ArrayList();

    /**
     * Appends rather than replaces, so calling this twice duplicates entries. It must run before
     * loadData, which reads both lists.
     */
    public final void setListData(List topics, List notices) {
        this.notices.addAll(notices);
        this.topics.addAll(topics);
    }

    @Override
    protected final void onListViewCreated(ListView list) {
        super.onListViewCreated(list);
        // The header is added before any data is known. loadData removes it again if no notices
        // exist.
        noticeHeader = (CustomGridLayout) CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "activity_community_plate_detail_notice"));
        list.addHeaderView(noticeHeader);
        headerAdded = true;
    }

    @Override
    protected final void loadData(Context context) {
        // 增加数据
        addItems(topics);
        // showError is given an empty string, so no specific empty message is shown.
        if (isEmpty()) {
            showError("");
        } else {
            hideLoading();

            // The scroll listener is attached only when exactly 10 topics arrived. For example, 10
            // topics enable loading more, while 7 leave it off.
            if (getItemCount() == 10) {
                attachScrollListener();
            }

            notifyDataSetChanged();
        }

        // Each notice becomes its own inflated row appended to the grid header, in list order.
        if (!notices.isEmpty()) {
            View view;
            TextView title;
            ImageView arrow;
            int i;
            SubjectSummary subject;

            for (i = 0; i < notices.size(); i++) {
                subject = (SubjectSummary) notices.get(i);
                view = CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "activity_community_plate_detail_notice_item"));
                title = (TextView) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_plate_detail_notice_item_title", "id"));
                title.setText(subject.subjectTitle.trim());
                arrow = (ImageView) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_plate_detail_notice_item_arrow", "id"));
                // Notice rows hide their arrow image.
                arrow.setVisibility(View.GONE);
                view.setOnClickListener(new NoticeClickListener(this, subject));

                noticeHeader.addView(view);
            }
        } else {
            // Null checks are needed because the header and listView may not have been created
            // when loadData runs.
            if (noticeHeader != null && listView != null) {
                listView.removeHeaderView(noticeHeader);
            }
        }
    }

    @Override
    protected final void onReleaseCustomList() {
        super.onReleaseCustomList();
        // Only topics are emptied and dropped here, after the base release clears the request
        // state.
        if (topics != null) {
            topics.clear();
            topics = null;
        }
    }
}
