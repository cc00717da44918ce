/*
 * Follow button for a forum section. setSectionId resets the label and queries the state, and a
 * click sends a follow or unfollow request. At most one request runs at a time through the shared
 * request field. While attached, the view is registered with InfoBroadcaster. Broadcast ids (info
 * meaning followed, error meaning unfollowed) are posted to the view's thread and applied only
 * when they match this button's section.
 */
package com.garnorio.ccpay.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.events.log.BroadcastListener;
import com.garnorio.ccpay.events.log.InfoBroadcaster;
import com.garnorio.ccpay.request.forum.follow.CancelFollowForumSectionRequest;
import com.garnorio.ccpay.request.forum.follow.FollowForumSectionRequest;
import com.garnorio.ccpay.request.forum.follow.HasFollowForumSectionRequest;

/**
 * 板块详情的关注按钮: 查询关注状态, 点击关注或取消关注。
 * 关注成功经 InfoBroadcaster.notifyInfo(板块id) 通知, 取消关注经 notifyError(板块id) 通知,
 * 同一板块的关注按钮一起更新。
 */
public class PlateDetailAttentionView extends TextView implements View.OnClickListener, BroadcastListener {

    private String sectionId;
    private boolean following;

    /** 进行中的请求 */
    BaseRequest request;

    public PlateDetailAttentionView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public PlateDetailAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 设置板块id并查询是否已关注
     */
    public final void setSectionId(String sectionId) {
        this.sectionId = sectionId;
        // The button shows the unfollowed state until the query answers, so a reused button does
        // not keep the previous section's state.
        setFollowing(false);
        request = new HasFollowForumSectionRequest(getContext(), sectionId, "section_id", new FollowStateCallback(this));
        request.execute();
    }

    final void setFollowing(boolean following) {
        this.following = following;
        setText(following ? "已关注" : "+ 关注");
        setSelected(following);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored before a section is set and while any request, including the initial
        // query, is pending. FollowStateCallback.onFinish clears the request.
        if (sectionId == null || request != null) {
            return;
        }
        FollowStateCallback callback = new FollowStateCallback(this);
        if (following) {
            request = new CancelFollowForumSectionRequest(getContext(), sectionId, "section_id", callback);
        } else {
            request = new FollowForumSectionRequest(getContext(), sectionId, "section_id", callback);
        }
        request.execute();
    }

    /**
     * 关注成功 (请求线程上调用)
     */
    @Override
    public void onInfo(String id) {
        post(new FollowStateRunnable(this, id, true));
    }

    /**
     * 取消关注成功 (请求线程上调用)
     */
    @Override
    public void onError(String id) {
        post(new FollowStateRunnable(this, id, false));
    }

    final void applyState(String id, boolean following) {
        // Every attached button hears every broadcast, so ids for other sections are dropped, and
        // a null id matches none.
        if (id != null && id.equals(sectionId)) {
            setFollowing(following);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        InfoBroadcaster broadcaster = InfoBroadcaster.getInstance();
        // The contains check keeps the view from being listed twice, since a duplicate entry would
        // be told each broadcast twice.
        if (!broadcaster.listeners.contains(this)) {
            broadcaster.listeners.add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        InfoBroadcaster.getInstance().listeners.remove(this);
        super.onDetachedFromWindow();
    }
}
