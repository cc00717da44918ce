/*
 * Handles a click on one notice row in the PlateNoticeList header by opening the subject detail
 * for that notice's title and id, using the owning fragment's activity.
 */
package com.garnorio.ccpay.community.detail;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.SubjectSummary;

final class NoticeClickListener implements View.OnClickListener {

    private PlateNoticeList owner;
    private final SubjectSummary notice;

    NoticeClickListener(PlateNoticeList list, SubjectSummary notice) {
        owner = list;
        this.notice = notice;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.openSubjectDetail(owner.activity, notice.subjectTitle, notice.subjectId);
    }
}
