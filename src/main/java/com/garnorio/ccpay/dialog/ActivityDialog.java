/*
 * Dialog that shows one activity notice: its image when an image URL is given, otherwise its text
 * summary. The two button labels depend on whether the notice offers a recharge: "Go to recharge"
 * and "View details", or "View details" and "Cancel". initView reads activityInfo without a null
 * check, so setActivityInfo has to be called before the view is built; dismissing clears it.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.ActivityInfo;

/**
 * 活动展示对话框
 */
public final class ActivityDialog extends BaseDialog {

	ActivityInfo activityInfo;

	public ActivityDialog(Context context) {
		super(context);
	}

	public final void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	@Override
	protected final String getLayoutName() {
		return "dlg_activity";
	}

	@Override
	protected final void initView(View view) {

		TextView contentView = (TextView) view.findViewById(findIdByName("dlg_activity_content"));
		ImageView imgView = (ImageView) view.findViewById(findIdByName("dlg_activity_img"));

		// Only one of the two views is made visible here: an empty or null image URL shows the
		// summary text, otherwise the image is loaded with the default display options.
		if (TextUtils.isEmpty(activityInfo.activityImage)) {
			contentView.setText(activityInfo.summary);
			contentView.setVisibility(View.VISIBLE);
		} else {
			CommonUtils.displayImage(activityInfo.activityImage, imgView,
					CommonUtils.getDefaultImageOptions());
			imgView.setVisibility(View.VISIBLE);
		}

		// 确定按钮
		TextView sureView = (TextView) view.findViewById(findIdByName("dlg_sure"));
		if (activityInfo.showRecharge) {
			sureView.setText("前往充值");
		} else {
			sureView.setText("查看详情");
		}
		sureView.setOnClickListener(new ActionClickListener(this));

		// 取消按钮
		TextView closeView = (TextView) view.findViewById(findIdByName("dlg_close"));
		if (activityInfo.showRecharge) {
			closeView.setText("查看详情");
		} else {
			closeView.setText("取消");
		}
		closeView.setOnClickListener(new DialogConfirmClickListener(this));
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// The notice is cleared after super.dismiss, so a closed dialog no longer holds it.
		activityInfo = null;
	}
}
