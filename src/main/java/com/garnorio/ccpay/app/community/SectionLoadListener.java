package com.garnorio.ccpay.app.community;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.forum.task.SubjectListTask;

/**
 * 板块帖子加载回调: 把帖子和公告交给"全部"标签, 把板块id和分类交给视频和精华标签
 */
final class SectionLoadListener extends NoOpListener {

    /** 视频标签的分类 */
    static final String CATEGORY_VIDEO = "v3-video-new";
    /** 精华标签的分类 */
    static final String CATEGORY_ESSENCE = "v3-recommend-new";

    private final CommunityPlateDetalActivity activity;

    SectionLoadListener(CommunityPlateDetalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        SubjectListTask task = activity.sectionLoader;
        // Results are read from sectionLoader, which onFinish clears; with no loader or a
        // finishing screen nothing is shown.
        if (activity.isFinishing() || task == null) {
            return;
        }
        // setListData fills the list from its first argument and the notice grid from its second.
        activity.allFragment.setParams(activity.sectionId, null);
        activity.allFragment.setListData(task.getSubjects(), task.getNotices());
        activity.videoFragment.setParams(activity.sectionId, CATEGORY_VIDEO);
        activity.essenceFragment.setParams(activity.sectionId, CATEGORY_ESSENCE);
        activity.hideLoading();
        // The all tab shows the preloaded subjects; the other tabs load when first selected, the
        // one the screen opened on now.
        activity.allFragment.attachContext(activity.mContext);
        activity.selectTab(activity.getCurrentItem());
    }

    @Override
    public void onError(int code, String msg) {
        if (!activity.isFinishing()) {
            activity.loadingLayout.showLoadFail(msg);
        }
    }

    @Override
    public void onFinish() {
        // onSuccess reads the loader through the activity, so it is cleared only here.
        activity.clearSectionLoader();
    }
}
