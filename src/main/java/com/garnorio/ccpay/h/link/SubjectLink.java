package com.garnorio.ccpay.h.link;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * Link tag built for a subject_id tag; opening it opens the subject.
 */
public final class SubjectLink extends LinkTag {

    public SubjectLink(String text, String target, int start, int end) {
        super(text, target, start, end);
    }

    /**
     * Opens the subject whose id is the target.
     */
    @Override
    public final void open(Context ct) {
        CommonUtils.openSubjectDetail(ct, text, target);
    }

}
