/*
 * Collects feedback text and optional contact details and submits them. Two type toggles, phone
 * and QQ, act as a pair where at most one is on and both may be off. The commit button validates
 * the input and starts a FeedbackRequest. Its FeedbackCallback reads submitTask's message, the two
 * inputs and progressDialog directly.
 */
package com.garnorio.ccpay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.fragment.base.BaseHandlerFragment;
import com.garnorio.ccpay.net.request.FeedbackRequest;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 反馈页
 */
public final class FeedbackFragment extends BaseHandlerFragment {

	/**
	 * FeedbackCallback creates and shows this; hideProgress dismisses it and sets it to null.
	 */
	LoadingDialog progressDialog;
	
	EditText contentInput, contactInput;

	private TextView phoneTypeView, qqTypeView, commitView;
	
	FeedbackRequest submitTask;
	
	@Override
	protected final String getLayoutName() {
		return "fragment_feedback";
	}
	
	@Override
	protected final void bindViews(View view) {
		contentInput = (EditText)view.findViewById(CommonUtils.getResourceId(activity, "fragment_feedback_content", "id"));
		contactInput = (EditText)view.findViewById(CommonUtils.getResourceId(activity, "fragment_feedback_contact", "id"));
		phoneTypeView = (TextView)view.findViewById(CommonUtils.getResourceId(activity, "fragment_feedback_type_phone", "id"));
		qqTypeView = (TextView)view.findViewById(CommonUtils.getResourceId(activity, "fragment_feedback_type_qq", "id"));
		commitView = (TextView)view.findViewById(CommonUtils.getResourceId(activity, "fragment_feedback_commit", "id"));
		
		phoneTypeView.setOnClickListener(this);
		qqTypeView.setOnClickListener(this);
		commitView.setOnClickListener(this);
		
		CommonUtils.bindInputWatcher(contactInput);
		CommonUtils.bindInputWatcher(contentInput);
	}
	
	@Override
	public final void onClick(View view) {
		// Selecting one type clears the other, and tapping a selected type deselects it, so at
		// most one type is ever selected.
		if(view.equals(phoneTypeView)) {
			qqTypeView.setSelected(false);
			phoneTypeView.setSelected(!phoneTypeView.isSelected());
		} else if(view.equals(qqTypeView)) {
			phoneTypeView.setSelected(false);
			qqTypeView.setSelected(!qqTypeView.isSelected());
		} else if(view.equals(commitView)) {
			String content = contentInput.getText().toString().trim();
			// The trimmed text needs at least 2 characters. For example, " a " trims to "a",
			// length 1, so a long toast shows, the text is recolored and nothing is sent.
			if(content.length() < 2) {
				ToastUtil.showLong(activity, "反馈内容至少2个字以上~");
				contentInput.setTextColor(-2933442);
				return;
			}
			// With neither type selected, type and contact stay empty and the feedback is sent
			// without contact details.
			String type = "", contact = "";
			if(phoneTypeView.isSelected()) {
				type = "phone";
				// When validatePhone returns false, the submit stops here.
				if(!CommonUtils.validatePhone(contactInput)) {
					return;
				}
				contact = contactInput.getText().toString().trim();
			}
			if(qqTypeView.isSelected()) {
				type = "qq";
				// The QQ check tests the trimmed length, so input made only of spaces is refused.
				if(contactInput.getText().toString().trim().length() == 0) {
					CommonUtils.showErrorMessage(contactInput, "QQ号码不能为空~");
					return;
				}
				contact = contactInput.getText().toString().trim();
			}
			submitTask = new FeedbackRequest(activity,
											 content, type, contact,
											 new FeedbackCallback(this));
			submitTask.execute();
		}
	}
	
	final void hideProgress() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	protected final void onReleaseResources() {
		hideProgress();
		
		contentInput = null;
		contactInput = null;
		
		if(phoneTypeView != null) {
			phoneTypeView.setOnClickListener(null);
			phoneTypeView = null;
		}
		if(qqTypeView != null) {
			qqTypeView.setOnClickListener(null);
			qqTypeView = null;
		}
		if(commitView != null) {
			commitView.setOnClickListener(null);
			commitView = null;
		}
		
		submitTask = null;
	}
	
}
