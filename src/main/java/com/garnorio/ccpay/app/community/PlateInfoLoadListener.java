/*
 * Handles the section-info request for CommunityPlateDetalActivity. The section from the
 * activity's plateInfoLoader fills the header, the follow button and, when present, the download
 * bar. Only after sectionId is stored does loadSection start the section's posts. Errors and a
 * missing section both show the load-fail layout.
 */
package com.garnorio.ccpay.app.community;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.bean.Section;

/**
 * 板块信息加载回调: 记下板块id, 显示板块头部、关注按钮和下载条, 然后加载板块的帖子
 */
final class PlateInfoLoadListener extends NoOpListener {

    private final CommunityPlateDetalActivity activity;

    PlateInfoLoadListener(CommunityPlateDetalActivity activity) {
        this.activity = activity;
    }

    /**
     * A composite request succeeds even when its parts fail, so a missing section counts as a
     * failed load.
     */
    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing() || activity.plateInfoLoader == null) {
            return;
        }
        Section section = activity.plateInfoLoader.getDetail();
        if (section == null) {
            activity.loadingLayout.showLoadFail("板块信息加载失败");
            return;
        }
        activity.sectionId = section.sectionId;
        activity.plateItemLayout.setSection(section);
        activity.attentionView.setSectionId(section.sectionId);
        // downloadLayout can be null, and the update info is set only when it exists.
        if (activity.downloadLayout != null) {
            activity.downloadLayout.setAppUpdateInfo(activity.plateInfoLoader.getExtra());
        }
        activity.loadSection();
    }

    @Override
    public void onError(int code, String msg) {
        if (!activity.isFinishing()) {
            activity.loadingLayout.showLoadFail(msg);
        }
    }
}
