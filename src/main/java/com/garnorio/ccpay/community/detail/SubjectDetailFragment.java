/*
 * Comment list for one subject. The subject itself is shown in a SubjectHeaderFragment that is
 * placed into a list header view. The initial comments come through setSubjectData and are moved
 * into the list by loadData. Later pages use listLoader with SubjectRefreshCallback, and a sort
 * change reloads through refreshLoader with SubjectLoadCallback. The items list is also a stash:
 * entering video full screen moves all rows into it and leaving full screen puts them back. The
 * full-screen and header-expansion methods reach into the header fragment's video and layout
 * fields directly.
 */
package com.garnorio.ccpay.community.detail;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommentActionListener;
import com.garnorio.ccpay.adapter.CommentAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.bean.Subject;
import com.garnorio.ccpay.fragment.base.BaseFooterListFragment;
import com.garnorio.ccpay.forum.request.SubjectCommentListRequest;
import com.garnorio.ccpay.h.span.LinkListener;
import com.garnorio.ccpay.h.span.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情列表
 *
 */
public final class SubjectDetailFragment extends BaseFooterListFragment implements CommentActionListener, ResultCallback, LinkListener {

    // 当前加载数据的类
    SubjectCommentListRequest refreshLoader;
    // 上拉加载数据的类
    SubjectCommentListRequest listLoader;
    // 帖子id
    private String subjectId;
    // 排序顺序
    private String sortOrder;
    // 缓存的列表数据
    private List items = new ArrayList();

    // 帖子详情布局
    private SubjectHeaderFragment headerFragment;

    /**
     * Kept so setFullScreen can change the divider and padding later.
     */
    private ListView listView;

    // 供回调类隐藏底部加载视图
    static void hideFooter(SubjectDetailFragment fragment) {
        // Static and package-level so SubjectRefreshCallback can hide the footer.
        fragment.setFooterVisible(false);
    }

    @Override
    protected final void onListViewCreated(ListView list) {
        super.onListViewCreated(list);

        listView = list;

        // 添加头
        View view = CommonUtils.inflateLayout(activity, CommonUtils.getLayoutId(activity, "layout_framelayout"));
        // The header container gets the id that bindViews uses to add headerFragment. That
        // transaction needs this view to be in the hierarchy when it runs.
        view.setId(CommonUtils.getResourceId(activity, "activity_community_subject_detail_header_content", "id"));
        list.addHeaderView(view);

        list.setDivider(getResources().getDrawable(CommonUtils.getColorId(activity, "common_transparent")));
        list.setDividerHeight(CommonUtils.dpToPx(activity, 7.5f));
        // The 50dp bottom padding and 7.5dp divider are the values setFullScreen restores on
        // leaving full screen.
        list.setPadding(0, 0, 0, CommonUtils.dpToPx(activity, 50.0f));
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        // 初始化帖子详情列表
        return new CommentAdapter(activity, getItems(), this);
    }

    @Override
    protected final void bindViews(View view) {
        super.bindViews(view);

        // The header fragment is added with a committed transaction, so its views exist only
        // later. That is why each use of headerFragment elsewhere checks for null.
        headerFragment = new SubjectHeaderFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(CommonUtils.getResourceId(activity, "activity_community_subject_detail_header_content", "id"), headerFragment);
        transaction.commit();
    }

    /**
     * Appends to the items cache only, and loadData moves the cache into the list. Calling this
     * twice duplicates comments.
     */
    public final void setSubjectData(List data, String subjectId) {
        this.subjectId = subjectId;

        items.addAll(data);
    }

    /**
     * 设置是否显示无评论
     *
     * @param visible
     */
    protected final void setNoCommentVisible(boolean visible) {
        // Does nothing until bindViews has created the header fragment.
        if (headerFragment != null) {
            headerFragment.setNoCommentVisible(visible);
        }
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // The default sort is an empty string. Only "floor_desc" changes how new comments are
        // placed in onResult.
        sortOrder = "";
    }

    @Override
    protected final void loadData(Context context) {
        // 设置是否显示无评论
        addItems(items);
        // The cache is not cleared here. setFullScreen(true) replaces its contents before using it
        // again.
        setNoCommentVisible(isEmpty());
        notifyDataSetChanged();

        // 满10条才添加上拉加载监听
        int itemCount = getItemCount();

        hideLoading();

        // Exactly 10 initial comments attach the scroll listener. For example, 10 enable loading
        // more, while 9 do not.
        if (itemCount == 10) {
            attachScrollListener();
        }
    }

    @Override
    protected final void onLoadMore() {
        super.onLoadMore();
        // Skips the call while a load-more request is pending, which
        // SubjectRefreshCallback.onFinish clears.
        if (listLoader == null) {
            onRefresh();
        }
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();
        setFooterVisible(true);

        // Each call replaces listLoader. The callback reads its comments back from this field.
        listLoader = new SubjectCommentListRequest(activity, subjectId, sortOrder, getPageCount(), new SubjectRefreshCallback(this));
        listLoader.execute();
    }

    @Override
    public final void changeSortOrder(String order) {
        // Stores the new order, empties the list and reloads through refreshLoader, so the new
        // order also applies to later load-more requests.
        sortOrder = order;
        clearItems();
        detachScrollListener();
        notifyDataSetChanged();

        refreshLoader = new SubjectCommentListRequest(activity, subjectId, sortOrder, getPageCount(), new SubjectLoadCallback(this));
        refreshLoader.execute();
    }

    @Override
    public final void onResult(Comment comment, Reply reply) {
        if (comment != null) {
            // In "floor_desc" order a new comment is inserted at position 0 of dataList. In any
            // other order it is appended through addItem.
            if ("floor_desc".equals(sortOrder)) {
                if (dataList != null) {
                    dataList.add(0, comment);
                }
            } else {
                addItem(comment);
            }
            setNoCommentVisible(false);
            notifyDataSetChanged();
            // A new comment ends any empty state, so the no-comment label and the loading view are
            // both cleared.
            hideLoading();
        }
    }

    @Override
    public final void onLinkClick(String id, String uid, String userName) {
        // Forwards link clicks to the listener set by setListener. They are dropped when none is
        // set.
        if (listener != null) {
            listener.onLinkClick(id, uid, userName);
        }
    }

    /**
     * Cleared in onReleaseFooter.
     */
    private LinkListener listener;

    /**
     * 设置自定义监听事件
     *
     * @param listener
     */
    public final void setListener(LinkListener listener) {
        this.listener = listener;
    }

    /**
     * 设置帖子详情头布局数据
     *
     * @param subject
     */
    public final void setHeaderData(Subject subject) {
        // The subject is assigned before loadData, which reads every field of it. This is a no-op
        // before bindViews.
        if (headerFragment != null) {
            headerFragment.subject = subject;
            headerFragment.loadData(activity);
        }
    }

    /**
     * 按返回键是否回退到上一个页面
     */
    @Override
    public final boolean onBackPressed() {
        boolean isBack = false;
        if (headerFragment != null) {
            // Returns whatever the header fragment reports, and false when it doesn't exist.
            isBack = headerFragment.onBackPressed();
        }
        return isBack;
    }

    /**
     * 设置视频全屏
     *
     * @param isFullScreen
     */
    public final void setFullScreen(boolean isFullScreen) {
        // The video view is switched first. The list and padding are changed even when no video
        // view exists.
        if (headerFragment != null && headerFragment.videoFragment != null) {
            CommunityVideoFragment videoFragment = headerFragment.videoFragment;
            if (videoFragment.videoView != null) {
                videoFragment.videoView.setFullScreen(isFullScreen);
            }
        }

        if (items != null) {
            // Entering full screen copies the current rows into the cache, then empties the
            // visible list so only the header with the video remains.
            if (isFullScreen) {
                // 全屏,隐藏列表
                setNoCommentVisible(false);
                items.clear();
                items.addAll(getItems());
                clearItems();
                detachScrollListener();
                notifyDataSetChanged();
            } else {
                // 退出全屏,如果缓存数据表中还有帖子,则填充板块
                addItems(items);
                // The listener is re-attached when the count is a multiple of 10. For example, 20
                // rows re-attach it, while 15 do not.
                if (getItemCount() % 10 == 0) {
                    attachScrollListener();
                }
                setNoCommentVisible(isEmpty());
                notifyDataSetChanged();
                // The cache is cleared once the rows are back, so it holds data only while in full
                // screen.
                items.clear();
            }
        }

        if (listView != null) {
            // Full screen removes the divider gap and the bottom padding. Otherwise both are set
            // back to the values from onListViewCreated.
            listView.setDividerHeight(isFullScreen ? 0 : CommonUtils.dpToPx(activity, 7.5f));
            listView.setPadding(0, 0, 0, isFullScreen ? 0 : CommonUtils.dpToPx(activity, 50.0f));
        }
    }

    /**
     * 横屏时调整视频容器高度和帖子头部的内边距
     *
     * @param expanded
     */
    public final void setHeaderExpanded(boolean expanded) {
        // Expanding leaves right padding at 0, together with the other paddings set below.
        // Collapsing takes all four from the saved values.
        int paddingRight = 0;
        if (headerFragment != null && headerFragment.headerView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerFragment.videoContainer.getLayoutParams();
            int paddingBottom;
            int paddingTop;
            int paddingLeft;
            if (expanded) {
                // The current height, paddings and margins are saved before being overwritten, so
                // a later collapse can restore them. Collapsing without a prior expand restores
                // the zero defaults.
                headerFragment.savedHeight = headerFragment.videoContainer.getHeight();
                headerFragment.savedPaddingLeft = headerFragment.headerView.getPaddingLeft();
                headerFragment.savedPaddingTop = headerFragment.headerView.getPaddingTop();
                headerFragment.savedPaddingRight = headerFragment.headerView.getPaddingRight();
                headerFragment.savedPaddingBottom = headerFragment.headerView.getPaddingBottom();
                headerFragment.savedMarginTop = layoutParams.topMargin;
                headerFragment.savedMarginBottom = layoutParams.bottomMargin;
                // The video container is set to the display height in pixels. Its margins are
                // saved but not changed here.
                layoutParams.height = headerFragment.getResources().getDisplayMetrics().heightPixels;
                paddingBottom = 0;
                paddingTop = 0;
                paddingLeft = 0;
            } else {
                layoutParams.height = headerFragment.savedHeight;
                layoutParams.topMargin = headerFragment.savedMarginTop;
                layoutParams.bottomMargin = headerFragment.savedMarginBottom;
                paddingLeft = headerFragment.savedPaddingLeft;
                paddingTop = headerFragment.savedPaddingTop;
                paddingRight = headerFragment.savedPaddingRight;
                paddingBottom = headerFragment.savedPaddingBottom;
            }
            // The padding is applied in both branches. The layout params object is changed in
            // place.
            headerFragment.headerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置视频以外的其他内容框是否显示
     *
     * @param status
     */
    public final void setOtherViewsVisibility(int status) {
        // Every child except the video container gets the given visibility, so the video stays
        // shown while the rest is hidden or restored.
        if (headerFragment != null && headerFragment.headerView != null) {
            for (int i = 0; i < headerFragment.headerView.getChildCount(); i++) {
                View child = headerFragment.headerView.getChildAt(i);
                if (child.getId() != headerFragment.videoContainer.getId()) {
                    child.setVisibility(status);
                }
            }
        }
    }

    /**
     * @return 视频是否正在播放中
     */
    public final boolean isPlaying() {
        if (headerFragment != null) {
            // False while videoFragment or its videoView is not made yet, as setFullScreen checks.
            return headerFragment.videoFragment != null && headerFragment.videoFragment.videoView != null
                    && headerFragment.videoFragment.videoView.isPlaying();
        }
        return false;
    }

    /**
     * @return 视频是否全屏
     */
    public final boolean isFullScreen() {
        // Mirrors isPlaying: false until the video fragment and its view exist.
        boolean isFullScreen = false;
        if (headerFragment != null) {
            isFullScreen = headerFragment.videoFragment != null && headerFragment.videoFragment.videoView != null
                    && headerFragment.videoFragment.videoView.isFullScreen();
        }
        return isFullScreen;
    }

    @Override
    protected final void onReleaseFooter() {
        // Drops the listener, the request references, the cache, the list view and the header
        // fragment. Later calls to the null-checked methods then do nothing.
        listener = null;
        sortOrder = null;
        subjectId = null;

        refreshLoader = null;
        listLoader = null;

        if (items != null) {
            items.clear();
            items = null;
        }
        listView = null;

        headerFragment = null;
    }
}
