/*
 * Opens one subject's detail page when the content view that SubjectAdapter attaches it to is
 * clicked. It passes the adapter's context, the subject's title and the subject's id.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

import com.garnorio.ccpay.bean.Subject;

final class SubjectContentClickListener implements View.OnClickListener {

    private final Subject topic;

    private SubjectAdapter adapter;

    SubjectContentClickListener(SubjectAdapter adapter, Subject topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        /*** 社区详情页 */
        CommonUtils.openSubjectDetail(adapter.mContext, topic.subjectTitle, topic.subjectId);
    }
}
