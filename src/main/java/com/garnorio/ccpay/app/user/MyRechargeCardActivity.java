/*
 * Collects a prepaid card and pays an order with it in two stages. initData reads the order
 * number, retry limit and card issuers from the intent into cardGroups, and the type and value
 * grids drive selectedGroup and selectedAmount. commitCard validates the input and sends
 * CardRecharge; its success starts checkPaid, which polls CheckOrderPaid every CHECK_INTERVAL
 * until the order succeeds, fails or runs out of tries, and finishPay then reports the code and
 * closes. rechargeTask and checkTask hold the request in flight and block a second commit.
 */
package com.garnorio.ccpay.app.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.bean.AmountGroup;
import com.garnorio.ccpay.bean.NumberItem;
import com.garnorio.ccpay.bean.Result;
import com.garnorio.ccpay.e.b.f.recharge.CardRecharge;
import com.garnorio.ccpay.e.b.f.recharge.CheckOrderPaid;
import com.garnorio.ccpay.events.PayResultDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 充值卡支付
 * <p>
 * Opened by CommonUtils.openRechargeCard with the order ("tn"), the channel's order info
 * ("card_data": the card issuers, each {code, name, numberList [{code, name}]}) and "request_times".
 * The card (issuer, amount, number, password) is sent with CardRecharge; the order's paid state is
 * then asked with CheckOrderPaid, up to "request_times" times while the server still processes
 * the card. The result code goes through PayResultDispatcher to the order screen.
 */
public class MyRechargeCardActivity extends BaseTitleFragmentActivity implements AdapterView.OnItemClickListener {

	/** 两次查询订单支付状态的间隔 */
	private static final long CHECK_INTERVAL = 3000L;

	/** 充值卡类型（AmountGroup），及选中的类型和面额；-1为未选 */
	public List cardGroups = new ArrayList();
	public int selectedGroup = -1;
	public int selectedAmount = -1;

	EditText cardNoInput, cardPwdInput;
	View commitView;
	private GridView typeGrid, valueGrid;

	private String transactionNo;
	/**
	 * The most paid checks to make; it is 1 when the extra is absent.
	 */
	private int requestTimes;
	/**
	 * Checks made so far; reset to 0 on each successful card send.
	 */
	private int checkedTimes;
	CardRecharge rechargeTask;
	CheckOrderPaid checkTask;

	@Override
	protected String getLayoutName() {
		return "activity_user_recharge_card";
	}

	@Override
	protected void findViews() {
		typeGrid = (GridView) findViewById(getViewId("activity_user_recharge_card_type_gridview"));
		valueGrid = (GridView) findViewById(getViewId("activity_user_recharge_card_value_gridview"));
		typeGrid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		valueGrid.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		typeGrid.setOnItemClickListener(this);
		valueGrid.setOnItemClickListener(this);
		cardNoInput = (EditText) findViewById(getViewId("activity_user_recharge_card_no"));
		cardPwdInput = (EditText) findViewById(getViewId("activity_user_recharge_card_pwd"));
		bindClearButton(findViewById(getViewId("activity_user_recharge_card_no_clear")), cardNoInput);
		bindClearButton(findViewById(getViewId("activity_user_recharge_card_pwd_clear")), cardPwdInput);
		commitView = findViewById(getViewId("activity_user_recharge_card_btn"));
		commitView.setOnClickListener(this);
	}

	static void bindClearButton(View clear, EditText input) {
		CommonUtils.setEditClickListener(clear, input);
		CommonUtils.bindTextWatcher(clear, input);
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle("充值卡支付");
		Intent intent = getIntent();
		transactionNo = intent.getStringExtra("tn");
		requestTimes = intent.getIntExtra("request_times", 1);
		try {
			// A missing or malformed extra throws and shows the toast. Groups parsed before the
			// bad entry stay in cardGroups, and showCardGroups still runs on whatever was read.
			JSONArray groups = new JSONArray(intent.getStringExtra("card_data"));
			for (int i = 0; i < groups.length(); i++) {
				cardGroups.add(new AmountGroup(groups.getJSONObject(i)));
			}
		} catch (Exception e) {
			showToast("充值卡信息有误，请选择其他支付方式");
		}
		showCardGroups();
	}

	/** 显示充值卡类型，默认选中第一种 */
	protected void showCardGroups() {
		// MyGameCardActivity overrides this method and never finds the grids, so the grid work
		// belongs here and not in initData.
		List names = new ArrayList();
		for (Object group : cardGroups) {
			names.add(((AmountGroup) group).name);
		}
		typeGrid.setAdapter(createNameAdapter(names));
		if (!cardGroups.isEmpty()) {
			selectGroup(0);
		}
	}

	private ArrayAdapter createNameAdapter(List names) {
		return new ArrayAdapter(this, getLayoutId("activity_user_recharge_card_item"),
				getViewId("activity_user_recharge_card_item_name"), names);
	}

	/** 选中一种充值卡，列出其面额，面额需重新选择 */
	private void selectGroup(int position) {
		selectedGroup = position;
		// The amount index belongs to the old group's numbers, so it is reset and the value grid's
		// checked item is cleared before the new names are shown.
		selectedAmount = -1;
		typeGrid.setItemChecked(position, true);
		List names = new ArrayList();
		for (Object number : ((AmountGroup) cardGroups.get(position)).numbers) {
			names.add(((NumberItem) number).name);
		}
		valueGrid.clearChoices();
		valueGrid.setAdapter(createNameAdapter(names));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == typeGrid) {
			selectGroup(position);
		} else {
			selectedAmount = position;
			valueGrid.setItemChecked(position, true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (commitView != null && v.getId() == commitView.getId()) {
			commitCard();
		}
	}

	/** 提交充值卡 */
	protected final void commitCard() {
		// A send or a paid check still in flight makes a second tap do nothing.
		if (rechargeTask != null || checkTask != null) {
			return;
		}
		if (selectedGroup < 0 || selectedAmount < 0) {
			showToast("请选择充值卡面额");
			return;
		}
		String cardNo = CommonUtils.getTrimmedText(cardNoInput);
		String cardPwd = CommonUtils.getTrimmedText(cardPwdInput);
		if (TextUtils.isEmpty(cardNo)) {
			showToast("请输入卡号");
			return;
		}
		if (TextUtils.isEmpty(cardPwd)) {
			showToast("请输入密码");
			return;
		}
		AmountGroup group = (AmountGroup) cardGroups.get(selectedGroup);
		// The chosen indices become the server codes: group.code for the issuer and the picked
		// NumberItem's code for the amount.
		NumberItem amount = (NumberItem) group.numbers.get(selectedAmount);
		showLoading("正在提交,请稍候", false);
		rechargeTask = new CardRecharge(mContext, transactionNo, group.code, amount.code, cardNo, cardPwd,
				"v3.payment.cardRecharge", new NoOpListener() {
					@Override
					public void onSuccess(Object result) {
						if (!isFinishing()) {
							// The loading dialog stays up while polling starts from a zero count;
							// on this path only finishPay hides it.
							checkedTimes = 0;
							checkPaid();
						}
					}

					@Override
					public void onError(int code, String msg) {
						if (!isFinishing()) {
							hideLoading();
							showToast(msg);
						}
					}

					@Override
					public void onFinish() {
						rechargeTask = null;
					}
				});
		rechargeTask.execute();
	}

	/** 查询订单是否已支付：已支付200，失败201，查询次数用完仍在处理202 */
	private void checkPaid() {
		// Worked example with request_times 3: the first check makes checkedTimes 1. Each
		// still-processing answer waits CHECK_INTERVAL and checks again. When the third such
		// answer arrives, 3 < 3 fails, so the order ends with 202 after about 6 seconds of
		// waiting.
		checkedTimes++;
		checkTask = new CheckOrderPaid(mContext, transactionNo, new NoOpListener() {
			@Override
			public void onSuccess(Object result) {
				if (isFinishing()) {
					return;
				}
				Result order = checkTask.getOrder();
				// Only "success" and "fail" end the polling early; any other status, null
				// included, counts as still processing.
				if ("success".equals(order.status)) {
					finishPay(200, order.message);
				} else if ("fail".equals(order.status)) {
					finishPay(201, order.message);
				} else if (checkedTimes < requestTimes) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							checkPaid();
						}
					}, CHECK_INTERVAL);
				} else {
					finishPay(202, order.message);
				}
			}

			@Override
			public void onError(int code, String msg) {
				// A failed query is not retried; it ends the payment as still processing (202).
				if (!isFinishing()) {
					finishPay(202, msg);
				}
			}

			@Override
			public void onFinish() {
				checkTask = null;
			}
		});
		checkTask.execute();
	}

	private void finishPay(int code, String msg) {
		hideLoading();
		showToast(msg);
		// The code reaches the order screen through the dispatcher before this screen finishes.
		PayResultDispatcher.getInstance().onPayResult(code);
		finish();
	}

	@Override
	protected void releaseViews() {
		if (rechargeTask != null) {
			rechargeTask.cancel();
			rechargeTask = null;
		}
		if (checkTask != null) {
			checkTask.cancel();
			checkTask = null;
		}
		if (commitView != null) {
			commitView.setOnClickListener(null);
			commitView = null;
		}
		// The game-card subclass has no grids, so typeGrid and valueGrid can be null here.
		if (typeGrid != null) {
			typeGrid.setOnItemClickListener(null);
			typeGrid = null;
		}
		if (valueGrid != null) {
			valueGrid.setOnItemClickListener(null);
			valueGrid = null;
		}
		cardGroups.clear();
	}
}
