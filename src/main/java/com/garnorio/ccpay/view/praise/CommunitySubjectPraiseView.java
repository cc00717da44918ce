/*
 * Shows a post's praise count and whether the current user has praised it, and sends a praise
 * request when clicked. setPraiseData stores the state and refresh draws it. onClick starts at
 * most one SubjectPraiseRequest at a time, and SubjectPraiseCallback clears praiseRequest when
 * that request ends. Results arrive through onStatus only while the view is attached. They are
 * posted to the main thread as a PraiseStatusRunnable, and applyStatus then updates the count, the
 * selected state and the shared Subject.
 */
package com.garnorio.ccpay.view.praise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Subject;
import com.garnorio.ccpay.events.status.SdkBroadcaster;
import com.garnorio.ccpay.events.status.StatusListener;
import com.garnorio.ccpay.forum.request.SubjectPraiseRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 帖子的赞: 显示赞数和是否已赞, 点击发送点赞请求。
 * 请求结果经 SdkBroadcaster 通知 (false 新赞, true 已赞过), 同一帖子的所有赞视图一起更新。
 */
public class CommunitySubjectPraiseView extends TextView implements View.OnClickListener, StatusListener {

    private int praiseCount;
    private String subjectId;
    private boolean praised;
    private Subject subject;

    /** 进行中的点赞请求 */
    SubjectPraiseRequest praiseRequest;

    public CommunitySubjectPraiseView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CommunitySubjectPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * @param count     赞数
     * @param subjectId 帖子id
     * @param praised   是否已赞; 本地保存的点赞标记(CommonUtils.savePraiseFlag)同样算已赞
     * @param subject   帖子, 点赞后其赞数和状态随之更新
     */
    public final void setPraiseData(int count, String subjectId, boolean praised, Subject subject) {
        this.praiseCount = count;
        this.subjectId = subjectId;
        this.subject = subject;
        // A stored int of 1 under the key subjectId_userId in the community_praise preferences
        // also counts as praised, so a praise recorded earlier shows even when the passed flag is
        // false.
        this.praised = praised || getContext().getSharedPreferences("community_praise", Context.MODE_PRIVATE)
                .getInt(subjectId + "_" + CCPaySdk.getInstance().getUserId(), 0) == 1;
        refresh();
    }

    private void refresh() {
        setText(CommonUtils.formatBadgeCount(praiseCount));
        // The selected state carries the praised look.
        setSelected(praised);
    }

    @Override
    public void onClick(View v) {
        if (praised) {
            ToastUtil.showShort(getContext(), "您已经赞过了~");
        } else if (praiseRequest == null) {
            praiseRequest = new SubjectPraiseRequest(getContext(), subjectId, new SubjectPraiseCallback(this));
            praiseRequest.execute();
        }
    }

    /**
     * Called on the request's worker thread; the change is applied on the main thread.
     */
    @Override
    public void onStatus(String id, boolean alreadyPraised) {
        post(new PraiseStatusRunnable(this, id, alreadyPraised));
    }

    /**
     * 点赞成功或已赞过时更新显示和帖子数据
     */
    final void applyStatus(String id, boolean alreadyPraised) {
        // Status for another post is ignored, and a view that is already praised ignores repeats,
        // so the count can grow at most once.
        if (id == null || !id.equals(subjectId) || praised) {
            return;
        }
        praised = true;
        // Example: a count of 5 and a new praise (false) shows 6, while an already-praised answer
        // (true) keeps 5 and only selects the view.
        if (!alreadyPraised) {
            praiseCount++;
        }
        if (subject != null) {
            subject.hasPraise = true;
            subject.praiseCount = praiseCount;
        }
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered only while attached, so a detached view gets no status updates
        // until it is attached again.
        SdkBroadcaster.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SdkBroadcaster.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
