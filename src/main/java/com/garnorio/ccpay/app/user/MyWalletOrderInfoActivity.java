/*
 * Shows a recharge order passed in through the intent's "data" extra and lets the user pay it
 * through one of the order's pay channels. initData fills the views and adds one grid item per
 * channel. chooseChannel either reuses that channel's server result from orderInfoCache or starts
 * a ChoosePayChannel request, and payByChannel turns a result into the matching payment flow.
 * payType records which external flow was last started, so onActivityResult only parses a reply
 * after a UnionPay jump. The PayResultDispatcher listener added in initData is removed again in
 * releaseViews.
 */
package com.garnorio.ccpay.app.user;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.bean.Order;
import com.garnorio.ccpay.bean.PayChannel;
import com.garnorio.ccpay.bean.PayOrder;
import com.garnorio.ccpay.support.DeviceInfo;
import com.garnorio.ccpay.dialog.CheckBalanceCallback;
import com.garnorio.ccpay.dialog.CheckBalanceDialog;
import com.garnorio.ccpay.dialog.NoticeDialog;
import com.garnorio.ccpay.fragment.WeixinPayFragment;
import com.garnorio.ccpay.fragment.WeixinPayListener;
import com.garnorio.ccpay.events.PayResultDispatcher;
import com.garnorio.ccpay.e.b.pay.ChoosePayChannel;
import com.garnorio.ccpay.e.b.pay.MoneyPay;
import com.garnorio.ccpay.h.alipay.AlipayStarter;
import com.garnorio.ccpay.h.alipay.PayCallback;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.widget.CustomGridLayout;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class MyWalletOrderInfoActivity extends BaseTitleFragmentActivity
		implements CheckBalanceCallback,
		WeixinPayListener, PayCallback {
	// 显示订单信息的控件
	private LinearLayout giveLayout;
	/**
	 * Views are looked up in findViews by resource name through CommonUtils.getResourceId rather
	 * than by generated ids.
	 */
	private TextView priceText, nameText, numText, serviceText, noticeText;
	// 渠道列表
	private CustomGridLayout channelGrid;
	// 订单数据
	private PayOrder orderInfo;
	// 微信支付页面
	private WeixinPayFragment payFragment;

	/** 订单相关数据 */
	@SuppressWarnings("rawtypes")
	Map orderInfoCache;

	// 弹出余额充值提醒的dialog
	NoticeDialog balanceDialog;
	// 选择支付渠道
	ChoosePayChannel chooseChannelTask;
	// 用余额支付
	MoneyPay payTask;
	// 余额支付
	CheckBalanceDialog ccplayPayDialog;

	/**
	 * 1：QQ| 2：银联 | 0：默认要到支付回调结果
	 */
	private int payType;

	/**
	 * Resets payTask, which holds the MoneyPay request started in onRechargeConfirmed.
	 */
	static void clearPayTask(MyWalletOrderInfoActivity activity) {
		activity.payTask = null;
	}

	@Override
	protected final String getLayoutName() {
		return "activity_user_order_info";
	}

	@Override
	protected final void setupPayFragment() {
		// The fragment starts loading and is added over the whole content view but hidden at once;
		// showPayFragment later only toggles its visibility and never adds it again.
		payFragment = new WeixinPayFragment();
		payFragment.requestPageLoad();
		payFragment.setPayListener(this);
		// 设置默认为隐藏的
		fragmentManager.beginTransaction().add(android.R.id.content, payFragment).hide(payFragment).commit();
	}

	@Override
	protected final void findViews() {
		// 初始化控件
		priceText = (TextView) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_price", "id"));
		nameText = (TextView) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_name", "id"));
		numText = (TextView) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_num", "id"));
		channelGrid = (CustomGridLayout) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_channel_list", "id"));
		noticeText = (TextView) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_notice", "id"));
		serviceText = (TextView) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_service", "id"));
		giveLayout = (LinearLayout) findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_give", "id"));

		// 设置监听
		noticeText.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		super.initData();
		// 获取数据
		Intent dataIntent = getIntent();
		setTitle("订单详情");
		orderInfo = dataIntent.getParcelableExtra("data");
		// 填充数据
		priceText.setText(orderInfo.payPrice);
		nameText.setText(orderInfo.remark);
		// The rebate row is shown only when rebateCoupon has text and is not the literal string
		// "null"; otherwise the whole row is hidden.
		if (orderInfo.rebateCoupon != null && !TextUtils.isEmpty(orderInfo.rebateCoupon) && !orderInfo.rebateCoupon.equals("null")) {
			numText.setText(orderInfo.rebateCoupon);
		} else {
			giveLayout.setVisibility(View.GONE);
		}
		View channelView = null;
		ImageView channelIcon = null;
		TextView channelName = null;

		// 获得订单号
		final String transactionNo = orderInfo.transactionNo;
		// Each channel's click listener captures the channel and this order's transaction number,
		// the same pair chooseChannel takes.
		for (final PayChannel data : orderInfo.payChannels) {
			channelView = CommonUtils.inflateLayout(mContext, CommonUtils.getLayoutId(mContext, "activity_user_order_info_channel_item"));
			channelIcon = (ImageView) channelView.findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_channel_item_icon", "id"));
			channelName = (TextView) channelView.findViewById(CommonUtils.getResourceId(mContext, "activity_user_order_info_channel_item_name", "id"));
			CommonUtils.displayImage(data.icon, channelIcon, CommonUtils.getDefaultImageOptions());
			channelName.setText(data.name);
			channelView.setOnClickListener(new OrderChannelClickListener(this, data, transactionNo));
			channelGrid.addView(channelView);
		}
		// 客服信息
		StringBuffer sb = new StringBuffer();
		// Contact details are joined into three lines: title, phone, then email.
		sb.append(orderInfo.serviceInfo.title).append("\n");
		sb.append("电话：" + orderInfo.serviceInfo.mobile).append("\n");
		sb.append("邮箱：" + orderInfo.serviceInfo.email);
		serviceText.setText(sb);
		// 初始化订单缓存
		orderInfoCache = new HashMap();
		// 添加回调对象
		PayResultDispatcher.getInstance().addListener(this);
	}

	/**
	 * 使用缓存的渠道订单信息支付，没有缓存时先向服务器请求
	 */
	static void chooseChannel(MyWalletOrderInfoActivity activity, String transactionNo, String channelCode) {
		// The cache is keyed by channel code and holds that channel's JSONObject; a hit skips the
		// server request entirely.
		JSONObject result = (JSONObject) activity.orderInfoCache.get(channelCode);
		if (result == null) {
			activity.showToast("正在获取订单信息,请稍候");
			// The recharge screen sends no coupon code and uses "v3.sdk.chooseRechargeChannel";
			// OrderChannelInfoListener keeps the channel code for the reply.
			activity.chooseChannelTask = new ChoosePayChannel(activity.mContext, transactionNo, channelCode, null, "v3.sdk.chooseRechargeChannel",
					new OrderChannelInfoListener(activity, channelCode));
			activity.chooseChannelTask.execute();
		} else if ("weixinpay".equals(channelCode)) {
			// A cached weixinpay entry only shows the hidden pay fragment again, without calling
			// payByChannel to set its URL anew.
			activity.showPayFragment(true);
		} else {
			activity.payByChannel(result, channelCode);
		}
	}

	/**
	 * Static way into the private payByChannel for a result the caller already holds.
	 */
	static void startChannelPay(MyWalletOrderInfoActivity activity, JSONObject result, String channelCode) {
		activity.payByChannel(result, channelCode);
	}

	/**
	 * 根据不同的渠道启动不同的支付
	 * 
	 * @param result
	 * @param channelCode
	 */
	private void payByChannel(JSONObject result, String channelCode) {
		// 默认要到支付回调结果
		this.payType = 0;
		// Both keys are read before any branch, so a result missing "orderInfo" or "times" throws,
		// falls into the catch and only hides the loading indicator. The local orderInfo string
		// shadows the PayOrder field, which is why the card branches use this.orderInfo for the
		// transaction number.
		try {
			String orderInfo = result.getString("orderInfo");
			int times = result.getInt("times");

			if ("alipay".equals(channelCode)) {
				showLoading(String.format("正在跳转到%s支付~", "支付宝"), true);

				// 支付宝支付
				new AlipayStarter().startPay(this, orderInfo);

			} else if ("weixinpay".equals(channelCode)) {
				showLoading(String.format("正在跳转到%s支付~", "微信"), true);
				// 微信支付
				payFragment.setUrl(orderInfo);
				payFragment.attachContext(mContext);

			} else if ("unionpay".equals(channelCode)) {
				// 银联支付
				this.payType = 2;
				// payType 2 is the only value onActivityResult reacts to; it makes that method
				// parse the UnionPay reply.
				showLoading(String.format("正在跳转到%s支付~", "银联"), true);
				UPPayAssistEx.startPayByJAR(MyWalletOrderInfoActivity.this, PayActivity.class, null, null, orderInfo, "00");

			} else if ("qqpay".equals(channelCode)) {
				// QQ marks payType 1, which onActivityResult does not handle.
				this.payType = 1;
				showLoading(String.format("正在跳转到%s支付~", "QQ"), true);
				CommonUtils.openQQPay(mContext, orderInfo);

			} else if ("rechargecard".equals(channelCode)) {
				// 充值卡支付
				CommonUtils.openRechargeCard(mContext, this.orderInfo.transactionNo, orderInfo, times);

			} else if ("ccplaypay".equals(channelCode)) {
				// Any earlier balance dialog is dismissed first so only one is open; the new
				// dialog gets this activity as its CheckBalanceCallback, whose method here is
				// onRechargeConfirmed.
				Order orderIn = new Order(result);
				if (ccplayPayDialog != null) {
					ccplayPayDialog.dismiss();
					ccplayPayDialog = null;
				}
				ccplayPayDialog = new CheckBalanceDialog(mContext, orderIn, this);
				ccplayPayDialog.show();
				// No external screen opens in this branch, so loading is hidden straight away.
				hideLoading();

			} else if ("gamecard".equals(channelCode)) {
				// 游戏卡支付
				CommonUtils.openGameCard(mContext, this.orderInfo.transactionNo, orderInfo, times);
			} else {
				// An unknown channel code starts nothing and only clears the loading indicator.
				hideLoading();
			}
		} catch (Exception e) {
			hideLoading();
		}
	}

	/**
	 * 显示或隐藏微信支付页面
	 */
	public final void showPayFragment(boolean isShow) {
		// A transaction is committed only when the fragment's visibility really changes;
		// commitAllowingStateLoss lets this run even after the activity has saved its state.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (isShow && payFragment.isHidden()) {
			transaction.show(payFragment);
			transaction.commitAllowingStateLoss();
		} else if (!isShow && !payFragment.isHidden()) {
			transaction.hide(payFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	public final void onRechargeConfirmed() {
		showToast("正在支付中,请稍候");
		// The balance payment charges this order's transactionNo; OrderMoneyPayListener receives
		// the outcome.
		payTask = new MoneyPay(mContext, orderInfo.transactionNo, new OrderMoneyPayListener(this));
		payTask.execute();
	}

	/**
	 * 余额不足时提示充值或选择其他支付方式
	 */
	static void showBalanceNotEnoughDialog(MyWalletOrderInfoActivity activity, String message) {
		// Any open notice is closed first so only one balance dialog exists; its sure button goes
		// through OrderRechargeClickListener.
		activity.dismissBalanceDialog();
		activity.balanceDialog = new NoticeDialog(activity.mContext).setTitle("余额不足").setContent(message).setCloseText("其他方式")
				.setSureText("充值星币").setSureListener(new OrderRechargeClickListener(activity));
		activity.balanceDialog.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == noticeText.getId()) {
			// The service terms page address is built by setting a fixed path on the "api_url"
			// meta-data base.
			CommonUtils.openWebView(mContext, "星星用户支付协议", Uri.parse(DeviceInfo.getMetaData(mContext, "api_url")).buildUpon().encodedPath("/api/v3/help/payment/serviceterm").build().toString());
		}
	}

	final void dismissBalanceDialog() {
		if (balanceDialog != null) {
			balanceDialog.dismiss();
			balanceDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		// While the pay fragment is visible and not awaiting return, back is swallowed; when it is
		// visible and awaiting return, back hides it; only with the fragment hidden does the
		// activity handle back normally.
		if (payFragment != null && !payFragment.isAwaitingReturn() && !payFragment.isHidden()) {
			return;
		}
		if (payFragment != null && !payFragment.isHidden()) {
			showPayFragment(false);

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected final void onBackKeyPressed() {
		// The base class's back-key hook goes through onBackPressed so both paths share the same
		// rules.
		onBackPressed();
	}

	@Override
	public final void onPayResult(final int code) {
		// The code is not handled inline; it is wrapped in OrderPayResultRunnable and handed to
		// postDelayed with zero delay.
		postDelayed(new OrderPayResultRunnable(this, code), 0L);
	}

	@Override
	// 由Android平台在Activity前后发生切换时调用此函数
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 stands unless the UnionPay reply says otherwise: "fail" gives 201, "cancel" 203, any
		// other text 202. Example: "success" whose result_data fails verifySignature gives 202,
		// while "success" with no result_data stays 200.
		int code = 200;
		// Only acts when the last flow started was UnionPay and a result Intent came back; any
		// other result is ignored here.
		if (this.payType == 2 && data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				// 成功之后，解析返回的报文中的签名字段和data字段，再次进行验签
				boolean isOk = true;
				if (data.hasExtra("result_data")) {
					String result = data.getExtras().getString("result_data");
					try {
						JSONObject resultJson = new JSONObject(result);
						String sign = resultJson.getString("sign");
						String dataOrg = resultJson.getString("data");
						// The signature is checked over the reply's "data" field; JSON that cannot
						// be parsed or lacks either key also gives 202.
						isOk = CommonUtils.verifySignature(dataOrg, sign, "00");
						if (!isOk) {
							code = 202;
						}
					} catch (JSONException e) {
						code = 202;
					}
				}
			} else if (str.equalsIgnoreCase("fail")) {
				code = 201;
			} else if (str.equalsIgnoreCase("cancel")) {
				code = 203;
			} else {
				code = 202;
			}
			onPayResult(code);
		}
	}

	@Override
	public final void onPayReturn() {
		// When the pay fragment reports a return, it is shown again and the loading indicator set
		// by payByChannel is cleared.
		showPayFragment(true);
		hideLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears a loading indicator left over from a jump to an external payment screen once this
		// activity is in front again.
		hideLoading();
	}

	@Override
	protected final void releaseViews() {
		// 关闭余额充值提醒的dialog
		dismissBalanceDialog();
		// The balance-payment dialog is closed as well before the dispatcher listener from
		// initData is removed.
		if (ccplayPayDialog != null) {
			ccplayPayDialog.dismiss();
			ccplayPayDialog = null;
		}
		// 移除支付结果监听
		PayResultDispatcher.getInstance().removeListener(this);
		// References are dropped after the notice text's and pay fragment's listeners are
		// unhooked, so neither keeps pointing at this activity.
		priceText = null;
		nameText = null;
		numText = null;
		if (channelGrid != null) {
			channelGrid.removeAllViews();
			channelGrid = null;
		}
		if (noticeText != null) {
			noticeText.setOnClickListener(null);
			noticeText = null;
		}
		if (payFragment != null) {
			payFragment.setPayListener(null);
			payFragment = null;
		}
		serviceText = null;
		orderInfo = null;
		chooseChannelTask = null;
		payTask = null;
	}
}
