package com.garnorio.ccpay.h.link;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * Link tag built for a subject_id tag; opening it opens the subject.
 */
public final class SubjectLink extends LinkTag {

    public SubjectLink(String str, String str2, int i, int i2) {
        super(str, str2, i, i2);
    }

    /**
     * Opens the subject whose id is the target.
     */
    @Override
    public final void open(Context ct) {
        CommonUtils.openSubjectDetail(ct, text, target);
    }

}
