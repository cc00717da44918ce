/*
 * Progress dialog that shows a message and can't be cancelled unless the three-argument
 * constructor is given true; the manager and the screenshot code keep one shared instance in
 * DialogManager.loadingDialog.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends BaseDialog {

	private TextView messageView;
	private String message;

	public LoadingDialog(Context context, String message) {
		this(context, message, false);
	}

	public LoadingDialog(Context context, String message, boolean cancelOuterAllowed) {
		super(context);
		this.message = message;
		// With false, neither the back key nor a touch outside the dialog can cancel it.
		setCancelable(cancelOuterAllowed);
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_loading";// 布局文件名称
	}

	@Override
	protected final void initView(View view) {
		messageView = (TextView) view.findViewById(this
				.findIdByName("dlg_loading_content"));

		// An empty or null message leaves the layout's default text in place.
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		messageView = null;
	}

}
