package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.e.b.f.recharge.ValidCouponList;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个列表请求的获取任务
 */
public final class SectionSubjectsTask extends CompositeRequest {

    private List subjects = new ArrayList<>();

    public SectionSubjectsTask(Context context, int page, ResponseListener listener) {
        super(context, listener);
        BaseRequest r1 = new ValidCouponList(context, page, null);
        setRequests(r1);
    }

    /**
     * 获取列表
     */
    public List getSubjects() {
        return subjects;
    }

    @Override
    protected void onPartResult(int pos, Object result) {
        subjects.addAll((List) result);
    }
}
