/*
 * Drives a two-request recharge flow. loadData starts RechargeForm, and showForm fills the notice,
 * the account, the rebate block and one tagged cell per amount, keeping the form for later
 * lookups. Amount cells, the change-account view and the submit button all route through onClick.
 * createOrder sends the chosen amount's code and the current rechargeAccount with
 * CreateRechargeOrder, then opens MyWalletOrderInfoActivity with the returned order. formTask and
 * orderTask hold the requests in flight, and releaseResources cancels them.
 */
package com.garnorio.ccpay.app.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.base.BaseLoadingFragmentActivity;
import com.garnorio.ccpay.bean.AmountItem;
import com.garnorio.ccpay.bean.RechargeInfo;
import com.garnorio.ccpay.dialog.ChangeRechargeAccountDialog;
import com.garnorio.ccpay.dialog.RechargeActivityHolder;
import com.garnorio.ccpay.e.b.f.recharge.CreateRechargeOrder;
import com.garnorio.ccpay.e.b.f.recharge.RechargeForm;
import com.garnorio.ccpay.widget.CustomGridLayout;

/**
 * 星币充值
 * <p>
 * Loads the recharge form (rate, amounts, recharge account, rebate rule); the user picks an amount
 * and may change the recharge account in ChangeRechargeAccountDialog, whose submit listener sets
 * rechargeAccount and calls updateAccountInfo. The recharge order is then made and paid on
 * MyWalletOrderInfoActivity.
 */
public class MyWalletRechargeCCActivity extends BaseLoadingFragmentActivity {

	/** 充值账号 */
	public String rechargeAccount = "";
	/** 更换充值账号的对话框 */
	public ChangeRechargeAccountDialog changeAccountDialog;

	private TextView accountText, noticeText, valueText, activityTitleText, activityContentText;
	private View changeAccountView, activityLayout, submitView;
	private CustomGridLayout amountGrid;

	/**
	 * The loaded form; its items list is what the cell tags and selectedAmount index into.
	 */
	RechargeInfo form;
	/** 选中的金额；-1为未选 */
	int selectedAmount = -1;
	RechargeForm formTask;
	CreateRechargeOrder orderTask;

	@Override
	protected final String getLayoutName() {
		return "activity_user_wallet_cc_recharge";
	}

	@Override
	public final String getContentLayoutName() {
		return "activity_user_wallet_cc_recharge";
	}

	@Override
	protected final void initLoadingViews() {
		accountText = (TextView) findViewById(getViewId("activity_account_tv"));
		changeAccountView = findViewById(getViewId("activity_account_change_tv"));
		noticeText = (TextView) findViewById(getViewId("activity_user_wallet_cc_recharge_notice"));
		amountGrid = (CustomGridLayout) findViewById(getViewId("activity_user_wallet_cc_recharge_gridlayout"));
		valueText = (TextView) findViewById(getViewId("activity_user_wallet_cc_recharge_value"));
		submitView = findViewById(getViewId("activity_user_wallet_cc_recharge_btn"));
		activityLayout = findViewById(getViewId("activity_user_wallet_cc_recharge_activity_layout"));
		activityTitleText = (TextView) findViewById(getViewId("activity_user_wallet_cc_recharge_activity_title"));
		activityContentText = (TextView) findViewById(getViewId("activity_user_wallet_cc_recharge_activity_content"));
		changeAccountView.setOnClickListener(this);
		submitView.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitle("星币充值");
	}

	@Override
	protected final void loadData(Context context) {
		super.loadData(context);
		formTask = new RechargeForm(mContext, new NoOpListener() {
			@Override
			public void onSuccess(Object result) {
				if (!isFinishing()) {
					// The form is filled before hideLoading, so the content appears complete.
					showForm(formTask.getForm());
					hideLoading();
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (!isFinishing()) {
					// A failed form load leaves the screen in the load-fail state, with no amounts
					// to pick.
					loadingLayout.showLoadFail(msg);
				}
			}

			@Override
			public void onFinish() {
				formTask = null;
			}
		});
		formTask.execute();
	}

	private void showForm(RechargeInfo info) {
		form = info;
		noticeText.setText(info.rechargeDesc);
		rechargeAccount = info.rechargeUsername;
		updateAccountInfo();
		// An empty or null rebateRule hides the activity block; otherwise the block shows the rule
		// under a fixed title.
		if (TextUtils.isEmpty(info.rebateRule)) {
			activityLayout.setVisibility(View.GONE);
		} else {
			activityLayout.setVisibility(View.VISIBLE);
			activityTitleText.setText("充值活动");
			activityContentText.setText(info.rebateRule);
		}
		amountGrid.removeAllViews();
		// A reload rebuilds every cell, so the old selection and the shown value are reset to
		// match.
		selectedAmount = -1;
		valueText.setText("");
		for (int i = 0; i < info.items.size(); i++) {
			View cell = CommonUtils.inflateLayout(mContext, getLayoutId("layout_recharge_num"));
			((TextView) cell.findViewById(getViewId("layout_recharge_num"))).setText(((AmountItem) info.items.get(i)).name);
			// The cell's index is its tag. onClick recognizes amount cells by an Integer tag, so
			// the third cell carries 2 and selects form.items.get(2).
			cell.setTag(Integer.valueOf(i));
			cell.setOnClickListener(this);
			amountGrid.addView(cell);
		}
	}

	/** 显示当前的充值账号 */
	public final void updateAccountInfo() {
		accountText.setText(rechargeAccount);
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		// The tag check comes first because amount cells are told apart by tag rather than by id.
		if (v.getTag() instanceof Integer) {
			selectAmount(((Integer) v.getTag()).intValue());
		} else if (v.getId() == changeAccountView.getId()) {
			showChangeAccountDialog();
		} else if (v.getId() == submitView.getId()) {
			createOrder();
		}
	}

	private void selectAmount(int index) {
		selectedAmount = index;
		for (int i = 0; i < amountGrid.getChildCount(); i++) {
			// Only the clicked cell ends up selected, so at most one amount is highlighted.
			amountGrid.getChildAt(i).setSelected(i == index);
		}
		valueText.setText(((AmountItem) form.items.get(index)).name);
	}

	private void showChangeAccountDialog() {
		// An open dialog is dismissed before a new one replaces it, so two account dialogs are not
		// left open together.
		if (changeAccountDialog != null) {
			changeAccountDialog.dismiss();
		}
		changeAccountDialog = new ChangeRechargeAccountDialog(mContext);
		changeAccountDialog.setAccount(rechargeAccount);
		changeAccountDialog.setHolder(new RechargeActivityHolder(this));
		changeAccountDialog.show();
	}

	/** 创建充值订单，成功后到订单页选择支付方式 */
	private void createOrder() {
		// selectedAmount is 0 or more only after a cell was clicked, which needs a loaded form, so
		// form is set whenever this check passes.
		if (selectedAmount < 0) {
			showToast("请选择充值金额");
			return;
		}
		// A second submit while orderTask is set is ignored; this comes after the amount check, so
		// a missing amount still gets its prompt.
		if (orderTask != null) {
			return;
		}
		showLoading("正在创建订单,请稍候", false);
		String amount = ((AmountItem) form.items.get(selectedAmount)).code;
		orderTask = new CreateRechargeOrder(mContext, amount, rechargeAccount, new NoOpListener() {
			@Override
			public void onSuccess(Object result) {
				if (!isFinishing()) {
					Intent intent = new Intent(mContext, MyWalletOrderInfoActivity.class);
					intent.putExtra("data", orderTask.getOrder());
					startActivity(intent);
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (!isFinishing()) {
					showToast(msg);
				}
			}

			@Override
			public void onFinish() {
				// orderTask is cleared and loading is hidden in onFinish, so success and failure
				// end the same way.
				orderTask = null;
				if (!isFinishing()) {
					hideLoading();
				}
			}
		});
		orderTask.execute();
	}

	@Override
	protected final void releaseResources() {
		if (formTask != null) {
			formTask.cancel();
			formTask = null;
		}
		if (orderTask != null) {
			orderTask.cancel();
			orderTask = null;
		}
		if (changeAccountDialog != null) {
			changeAccountDialog.dismiss();
			changeAccountDialog = null;
		}
		if (amountGrid != null) {
			amountGrid.removeAllViews();
			amountGrid = null;
		}
		if (changeAccountView != null) {
			changeAccountView.setOnClickListener(null);
			changeAccountView = null;
		}
		if (submitView != null) {
			submitView.setOnClickListener(null);
			submitView = null;
		}
		form = null;
	}
}
