/*
 * Lists the subjects of one plate and category, fetched through SectionSubjectListRequest using
 * two separate request fields. The first load and refresh() go through loader. PostLoadCallback
 * completes that request, and requestData refuses to start a new one while loader is set.
 * onLoadMore reuses onRefresh to start a request in refreshLoader, which PostRefreshCallback
 * completes. Both callbacks null their field in onFinish, and that is what lets the next request
 * of the same kind start. setParams must run before any request, because each request reads
 * plateId and category when it is built.
 */
package com.garnorio.ccpay.community.detail;

import android.content.Context;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.adapter.SubjectAdapter;
import com.garnorio.ccpay.fragment.base.BaseCustomListFragment;
import com.garnorio.ccpay.forum.request.SectionSubjectListRequest;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 社区列表基类
 *
 */
public class CommunityListFragment extends BaseCustomListFragment {

    // 加载更多数据的请求
    SectionSubjectListRequest refreshLoader;
    // 首次加载或刷新数据的请求
    SectionSubjectListRequest loader;
    // 分类
    String category;
    // 板块id
    private String plateId;

    /**
     * Subclasses set this before the adapter is built, because createAdapter passes it to
     * setShowUpdateTime.
     */
    protected boolean headerAdded;

    // 供回调类隐藏底部加载视图
    static void hideFooter(CommunityListFragment fragment) {
        // Static and package-level so the callbacks in this package can hide the footer without a
        // protected call on another object.
        fragment.setFooterVisible(false);
    }

    /**
     * 设置板块id和分类
     *
     * @param plateId
     * @param category
     */
    public final void setParams(String plateId, String category) {
        // Only stores the values. Requests built before this call get null plate and category.
        this.plateId = plateId;
        this.category = category;
    }

    @Override
    protected void onListViewCreated(ListView list) {
        super.onListViewCreated(list);
        // The divider uses a colour resource and is 7.5dp high, which gives a gap band between
        // subject rows.
        list.setDivider(getResources().getDrawable(CommonUtils.getColorId(activity, "common_basic_bg")));
        list.setDividerHeight(CommonUtils.dpToPx(activity, 7.5f));
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        SubjectAdapter adapter = new SubjectAdapter(activity, getItems());
        adapter.hidePlateName();
        // The update-time flag follows headerAdded, so it is true only when a subclass has added a
        // header, as PlateNoticeList does.
        adapter.setShowUpdateTime(headerAdded);
        return adapter;
    }

    @Override
    protected void loadData(Context context) {
        requestData(context);
    }

    /**
     * Empties the list, detaches the scroll listener and shows loading before it requests. If a
     * first load is still running, requestData only shows a toast, so the list stays cleared and
     * loading until that earlier request's callback fills it.
     */
    public final void refresh(Context context) {
        clearItems();
        detachScrollListener();
        notifyDataSetChanged();
        showLoading();
        requestData(context);
    }

    private void requestData(Context context) {
        // A non-null loader means a first-load request has not reached onFinish yet. The toast
        // replaces a second concurrent request.
        if (loader != null) {
            ToastUtil.showShort(activity, "\u8bf7\u4e0d\u8981\u9891\u7e41\u5237\u65b0~");
        } else {
            // The request is given the caller's Context, while onRefresh passes activity.
            loader = new SectionSubjectListRequest(context, plateId, category, getPageCount(), new PostLoadCallback(this));
            loader.execute();
        }
    }

    @Override
    protected final void onLoadMore() {
        super.onLoadMore();
        // Skips the call while a load-more request is in flight, so repeated scroll triggers don't
        // stack requests. The footer is shown only when a request really starts.
        if (refreshLoader == null) {
            setFooterVisible(true);
            onRefresh();
        }
    }

    @Override
    protected final void onRefresh() {
        super.onRefresh();

        // There is no guard here, so a direct call to onRefresh replaces any refreshLoader in
        // flight. The older request's callback would then read the newer request's subjects.
        refreshLoader = new SectionSubjectListRequest(activity, plateId, category, getPageCount(), new PostRefreshCallback(this));
        refreshLoader.execute();
    }

    @Override
    protected void onReleaseCustomList() {
        // Drops the parameters and both request references. Callbacks still running afterwards
        // find null fields.
        category = null;
        plateId = null;

        loader = null;
        refreshLoader = null;
    }
}
