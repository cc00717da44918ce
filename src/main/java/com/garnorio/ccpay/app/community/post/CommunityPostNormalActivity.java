/*
 * Screen for writing a plain post in one section. It hosts CommunityPostFragment in the frame
 * container. Its "发表" action menu reads the title, content and photo paths from that fragment and
 * starts a PostSubjectBatchTask for the sectionId taken from the intent. Progress and the result
 * come back through PostUploadCallback, which drives loadingDialog and finishes the activity on
 * success.
 */
package com.garnorio.ccpay.app.community.post;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.community.detail.post.CommunityPostFragment;
import com.garnorio.ccpay.dialog.PostDialog;
import com.garnorio.ccpay.upload.PostSubjectBatchTask;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.ccpay.widget.actionbar.menu.ActionbarMenuTextView;

import java.util.List;

/**
 * 用于发表普贴的Activity
 *
 */
public class CommunityPostNormalActivity extends BaseTitleFragmentActivity {

	/**
	 * 标识贴子显示的板块
	 */
	private String sectionId;

	/**
	 * 显示编辑区域内容的Fragment
	 */
	private CommunityPostFragment editFragment;

	/**
	 * 发帖加载框
	 */
	PostDialog loadingDialog;

	@Override
	protected final String getLayoutName() {
		return "layout_framelayout";
	}

	@Override
	protected final void initFragments() {
		editFragment = new CommunityPostFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The fragment goes into the container whose view id shares the layout's name.
		transaction.add(getViewId("layout_framelayout"), editFragment);
		transaction.commit();
	}

	@Override
	protected final void initViews() {

	}

	@Override
	public final void initActionbarMenus() {
		super.initActionbarMenus();
		ActionbarMenuTextView textMenuPost = (ActionbarMenuTextView) CommonUtils.inflateLayout(this.mContext, getLayoutId("layout_actionbar_menu_text"));
		textMenuPost.setText("发表");
		addMenuItems(new ActionbarMenuItem[]{textMenuPost});
	}

	@Override
	public final void onMenuItemClick(int itemId) {
		// itemId is not checked, so any menu item click that reaches this method attempts a post.
		super.onMenuItemClick(itemId);
		// 获得贴子的标题
		String subjectTitle = editFragment.getTitle();
		// 获得贴子的内容
		String subjectContent = null;
		// Content is read only when there is a title. An empty title leaves subjectContent null,
		// so the post is silently skipped, and the same happens with an empty content.
		if (!TextUtils.isEmpty(subjectTitle)) {
			subjectContent = editFragment.getContent();
		}

		if (!TextUtils.isEmpty(subjectContent)) {
			List replyList = editFragment.getPhotoPaths();

			// Any earlier dialog is dismissed first, so a repeated tap replaces the dialog instead
			// of stacking a second one.
			dismissLoadingDialog();
			loadingDialog = new PostDialog(mContext, "发布中,请稍候...");
			loadingDialog.show();
			// sectionId is null if the intent lacked section_id; mHandler is passed through for
			// the task's own use.
			PostSubjectBatchTask postTask = new PostSubjectBatchTask(mContext, mHandler, sectionId, subjectTitle, subjectContent, replyList, new PostUploadCallback(this));
			postTask.start();
		}
	}

	@Override
	protected final void setSelection(int position, boolean selected) {

	}

	@Override
	protected final void initData() {
		sectionId = getIntent().getStringExtra("section_id");
		setTitle("发表贴子");
	}

	/**
	 * 隐藏加载框
	 */
	void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The edit fragment gets the first chance to consume back; only when it returns false does
		// the activity handle it.
		if (editFragment != null && editFragment.onBackPressed()) {
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected final void releaseViews() {
		// Dismissing here means no posting dialog outlives the activity's views.
		dismissLoadingDialog();
		editFragment = null;
	}

}
