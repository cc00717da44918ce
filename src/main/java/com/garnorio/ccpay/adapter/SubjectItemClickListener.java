/*
 * Opens one subject's detail page with the adapter's context, the subject's title and the
 * subject's id. SubjectAdapter sets it on the whole row, so clicks outside the content do the same
 * as SubjectContentClickListener.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

import com.garnorio.ccpay.bean.Subject;

final class SubjectItemClickListener implements View.OnClickListener {

    private final Subject topic;
    private SubjectAdapter adapter;

    SubjectItemClickListener(SubjectAdapter adapter, Subject topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        /*** 社区详情页 */
        CommonUtils.openSubjectDetail(adapter.mContext, topic.subjectTitle, topic.subjectId);
    }
}
