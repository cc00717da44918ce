/*
 * Loads a section's subject list and its recommended subjects as one composite request. Page 1 of
 * SectionSubjectListRequest, with a null slug, is position 0 and feeds subjects.
 * RecommendSubjectListRequest is position 1 and feeds notices. Both lists are only appended to.
 */
package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.forum.request.RecommendSubjectListRequest;
import com.garnorio.ccpay.forum.request.SectionSubjectListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表任务
 */
public final class SubjectListTask extends CompositeRequest {

    private List subjects = new ArrayList<>();
    private List notices = new ArrayList<>();

    public SubjectListTask(Context context, String sectionId, ResponseListener listener) {
        // The section list request is given a null slug and page 1, so the first ten subjects of
        // the section are fetched.
        super(context, listener);
        // 板块帖子(全部分类)和推荐帖子(公告)
        setRequests(new SectionSubjectListRequest(context, sectionId, null, 1, null),
                new RecommendSubjectListRequest(context, sectionId));
    }

    /**
     * 获取帖子列表
     */
    public List getSubjects() {
        return subjects;
    }

    /**
     * 获取推荐帖子(公告)列表
     */
    public List getNotices(){
        return notices;
    }


    @Override
    protected void onPartResult(int pos, Object result) {
        if (pos == 0){
            // 帖子列表
            subjects.addAll((List)result);
        } else if (pos == 1){
            // The recommended subjects are kept separately as notices, appended in the order the
            // list provides them.
            notices.addAll((List)result);
        }
    }
}
