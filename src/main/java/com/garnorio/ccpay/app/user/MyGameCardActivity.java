package com.garnorio.ccpay.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.bean.AmountGroup;
import com.garnorio.ccpay.dialog.GameCardChoiceDialog;
import com.garnorio.ccpay.dialog.GameCardSelection;

/**
 * 游戏卡支付
 * <p>
 * Opened by CommonUtils.openGameCard with the same extras as the recharge card screen, whose card
 * sending and paid check it shares. The card type and its amount are picked in
 * GameCardChoiceDialog; its item listener writes the choice into the public members here.
 */
public class MyGameCardActivity extends MyRechargeCardActivity {

	/**
	 * Public so the dialog's GameCardSelection can write the picked names here.
	 */
	public TextView groupTextView, amountTextView;
	private View groupChoiceView, amountChoiceView;
	private GameCardChoiceDialog choiceDialog;
	/** 当前面额所属的游戏卡类型 */
	private int amountGroup = -1;

	@Override
	protected final String getLayoutName() {
		return "activity_game_card_pay";
	}

	@Override
	protected final void findViews() {
		groupTextView = (TextView) findViewById(getViewId("activity_game_card_type_tv"));
		amountTextView = (TextView) findViewById(getViewId("activity_game_card_money_tv"));
		groupChoiceView = findViewById(getViewId("activity_game_card_type_choise"));
		amountChoiceView = findViewById(getViewId("activity_game_card_money_choise"));
		groupChoiceView.setOnClickListener(this);
		amountChoiceView.setOnClickListener(this);
		// super.findViews is not called, so the parent's grids stay null; showCardGroups is
		// overridden and releaseViews null-checks them.
		cardNoInput = (EditText) findViewById(getViewId("activity_card_number_et"));
		cardPwdInput = (EditText) findViewById(getViewId("activity_user_recharge_card_pwd"));
		commitView = findViewById(getViewId("activity_game_card_commit"));
		// The parent's onClick sends the card when this view is tapped.
		commitView.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitle("游戏卡支付");
	}

	/** 默认选中第一种游戏卡 */
	@Override
	protected final void showCardGroups() {
		// With no groups, selectedGroup stays -1 and the amount button asks for a type first.
		if (!cardGroups.isEmpty()) {
			selectedGroup = 0;
			groupTextView.setText(((AmountGroup) cardGroups.get(0)).name);
			// amountGroup starts at -1, so this first call also resets the amount.
			onSelectionChanged();
		}
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == groupChoiceView.getId()) {
			showChoiceDialog("选择游戏卡类型", -1);
		} else if (id == amountChoiceView.getId()) {
			// Amounts are listed per type, so none can be picked without a type.
			if (selectedGroup < 0) {
				showToast("请先选择游戏卡类型");
			} else {
				showChoiceDialog("选择面额", selectedGroup);
			}
		}
	}

	/** level为-1时选择游戏卡类型，否则选择该类型的面额 */
	private void showChoiceDialog(String title, int level) {
		// Any open dialog is closed first, so only one exists at a time.
		dismissChoiceDialog();
		choiceDialog = new GameCardChoiceDialog(mContext);
		choiceDialog.setTitle(title);
		choiceDialog.setItems(cardGroups, level);
		choiceDialog.setListener(new GameCardSelection(this, level));
		choiceDialog.show();
	}

	private void dismissChoiceDialog() {
		if (choiceDialog != null) {
			choiceDialog.dismiss();
			choiceDialog = null;
		}
	}

	/**
	 * Called after each pick in the dialog: closes it; a changed card type clears the amount, which
	 * belongs to the type it was picked for.
	 */
	public final void onSelectionChanged() {
		dismissChoiceDialog();
		// Re-picking the same type keeps the amount: type 1 with amount 2, then type 1 again,
		// leaves amount 2; picking type 0 resets it to -1.
		if (selectedGroup != amountGroup) {
			amountGroup = selectedGroup;
			selectedAmount = -1;
			amountTextView.setText("请选择面额");
		}
	}

	@Override
	protected final void releaseViews() {
		// The dialog is closed before the parent's release clears the card data.
		dismissChoiceDialog();
		super.releaseViews();
		if (groupChoiceView != null) {
			groupChoiceView.setOnClickListener(null);
			groupChoiceView = null;
		}
		if (amountChoiceView != null) {
			amountChoiceView.setOnClickListener(null);
			amountChoiceView = null;
		}
		groupTextView = null;
		amountTextView = null;
	}
}
