/*
 * Builds the new-post screen from a title field, a content field and a child ReplyFragment added
 * in initTabs. The first time the screen becomes visible, the reply fragment's own input and send
 * views are hidden and its contentEditText is pointed at this screen's content field. Touching
 * either field collapses the reply fragment. The host reads the post through getTitle, getContent
 * and getPhotoPaths. The two text getters check the length and return an empty string when the
 * check fails.
 */
package com.garnorio.ccpay.community.detail.post;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.fragment.base.BaseTabFragment;
import com.garnorio.ccpay.reply.ReplyFragment;
import com.garnorio.ccpay.widget.reply.FitInputLayout;
import com.garnorio.ccpay.widget.reply.ReplyContentEditText;

import java.util.List;

/**
 * 发帖界面
 * 
 */
public final class CommunityPostFragment extends BaseTabFragment implements View.OnTouchListener {

	/** 输入区域布局 **/
	private FitInputLayout inputLayout;
	/** 标题 **/
	private EditText titleInput;
	/** 内容 **/
	private ReplyContentEditText contentInput;
	/** 内容区域 **/
	private ViewGroup contentLayout;

	/** 回复碎片 **/
	private ReplyFragment replyFragment;

	/** 是否已将内容输入框交给回复碎片 **/
	private boolean initialized;

	@Override
	protected final String getLayoutName() {
		return "activity_community_post_normal";
	}

	@Override
	public final void initTabs() {
		// 创建并初始化回复碎片
		replyFragment = new ReplyFragment();
		// commit is asynchronous, so the reply fragment's views may not exist yet.
		// onVisibilityChanged uses them later.
		childFragmentManager.beginTransaction().add(CommonUtils.getResourceId(activity, "activity_community_post_action", "id"), replyFragment).commit();
	}

	@Override
	protected final void bindViews(View view) {
		super.bindViews(view);

		// 主体区域
		inputLayout = (FitInputLayout) view.findViewById(CommonUtils.getResourceId(activity, "layout_fit_input_layout", "id"));
		view.findViewById(CommonUtils.getResourceId(activity, "activity_community_post_input", "id"));

		// 标题输入框
		titleInput = (EditText) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_post_input_title", "id"));
		contentLayout = (ViewGroup) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_post_input_content_layout", "id"));
		// 内容输入框
		contentInput = (ReplyContentEditText) view.findViewById(CommonUtils.getResourceId(activity, "activity_community_post_input_content", "id"));
		view.findViewById(CommonUtils.getResourceId(activity, "activity_community_post_input_face", "id"));
		// PostLayoutListener takes no action on layout changes.
		inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PostLayoutListener());

		CommonUtils.bindInputWatcher(titleInput);
		CommonUtils.bindInputWatcher(contentInput);

		// 单独设置触摸监听
		titleInput.setOnTouchListener(this);
		contentInput.setOnTouchListener(this);

		// Clears both fields each time the views are bound.
		titleInput.setText(null);
		contentInput.setText(null);
	}

	@Override
	protected final void setSelection(int position, boolean isSelected) {
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// Runs only once, because initialized blocks a second swap. The reply fragment's
		// inputLayout must exist by then, since it is used without a null check.
		if(visible && !initialized) {
			// 用内容输入框替换回复碎片中的输入框
			ReplyFragment fragment = replyFragment;
			if(fragment.contentEditText != null) {
				fragment.contentEditText.setVisibility(View.INVISIBLE);
			}
			if(fragment.sendView != null) {
				fragment.sendView.setVisibility(View.INVISIBLE);
			}
			fragment.inputLayout.setGravity(Gravity.TOP);
			fragment.inputLayout.setOnFitInputLayoutTouchAction(null);
			fragment.inputLayout.resetLayout();
			// From here on the reply fragment's contentEditText refers to this screen's content
			// field.
			fragment.contentEditText = this.contentInput;
			initialized = true;
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if(replyFragment != null) {
			replyFragment.collapse();
		}
		// Returning false leaves the touch unconsumed, so the field still handles it, for example
		// to place the cursor.
		return false;
	}

	/** 获得标题内容 **/
	public final String getTitle() {
		String title = "";
		if(titleInput != null) {
			TextView view = titleInput;
			int length = view.getText().length();
			boolean valid;
			// 标题长度需在8~25个字之间
			if(length >= 8 && length <= 25) {
				valid = true;
			} else {
				CommonUtils.showErrorMessage(view, "\u6807\u9898\u57288~25\u4e2a\u5b57\u4ee5\u5185!");
				valid = false;
			}
			if(valid) {
                // 隐藏焦点
				CommonUtils.hideKeyboard(activity, titleInput);
				// 如果没有错误信息 获取内容
				title = titleInput.getText().toString();
			}

		}
		return title;
	}

	/** 获得帖子内容 **/
	public final String getContent() {
		String content = "";
		if(contentInput != null) {
			TextView view = contentInput;
			boolean valid;
			// 内容需在15个字以上
			if(view.getText().length() < 15) {
				CommonUtils.showErrorMessage(view, "\u5185\u5bb915\u4e2a\u5b57\u4ee5\u4e0a!");
				valid = false;
			} else {
				valid = true;
			}
			if(valid) {
                // 隐藏焦点
				CommonUtils.hideKeyboard(activity, contentInput);
				// 如果没有错误信息 获取内容
				content = contentInput.getText().toString();
			}
		}
		return content;
	}

	public final List getPhotoPaths() {
		// Returns null once releaseTabs has dropped the reply fragment.
		return replyFragment != null ? replyFragment.getPhotoPaths() : null;
	}

	@Override
	public final boolean onBackPressed() {
        // The reply fragment gets the back press first; the base class handles it only if the
        // reply fragment does not consume it.
        return replyFragment != null && replyFragment.onBackPressed() || super.onBackPressed();
	}

	@Override
	protected final void releaseTabs() {
		// Clears the touch and layout listeners before dropping each view reference.
		if(inputLayout != null) {
			inputLayout.setOnFitInputLayoutTouchAction(null);
			inputLayout = null;
		}
		if(contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		if(titleInput != null) {
			titleInput.setOnTouchListener(null);
			titleInput = null;
		}
		if(contentInput != null) {
			contentInput.setOnTouchListener(null);
			contentInput = null;
		}
		replyFragment = null;
	}
}
