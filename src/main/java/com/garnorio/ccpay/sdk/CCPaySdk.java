package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.user.MyWalletOrderInfoPayActivity;
import com.garnorio.ccpay.bean.LoginSession;
import com.garnorio.ccpay.bean.PayOrder;
import com.garnorio.ccpay.dialog.DialogManager;
import com.garnorio.ccpay.net.request.ActivityMsgRequest;
import com.garnorio.ccpay.net.request.CreateBuyOrderRequest;
import com.garnorio.ccpay.storage.AccountStore;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.usercenter.dialog.ImageLoadCallback;
import com.garnorio.ccpay.usercenter.dialog.SimpleDialogHolder;

import java.util.List;

/**
 * The SDK's entry: login, account switch and pay. It keeps the logged-in user's id and hands the
 * user's token to the request layer.
 */
public final class CCPaySdk {

	/**
	 * Created lazily under the class lock by getInstance.
	 */
	private static CCPaySdk instance;

	private Context mContext;
	/** The user id of the last login, "" while nobody is logged in. */
	private String userId = "";
	private OnChangeAccountListener changeAccountListener;
	private OnAccountPwdChangeListener accountPwdChangeListener;
	/** The listener of the pay in progress and its order id; cleared once told. */
	private OnPayListener payListener;
	private String payOrderId;

	private CCPaySdk() {
	}

	public synchronized static CCPaySdk getInstance() {
		if (instance == null) {
			instance = new CCPaySdk();
		}
		return instance;
	}

	/**
	 * The given activity is kept for the SDK's lifetime. Login, pay and the order screen all start
	 * from it.
	 */
	public final void init(Activity activity) {
		mContext = activity;
	}

	public final Context getContext() {
		return mContext;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setOnChangeAccountListener(OnChangeAccountListener listener) {
		changeAccountListener = listener;
	}

	public final void setOnAccountPwdChangeListener(OnAccountPwdChangeListener listener) {
		accountPwdChangeListener = listener;
	}

	public final OnAccountPwdChangeListener getOnAccountPwdChangeListener() {
		return accountPwdChangeListener;
	}

	/**
	 * Opens the login dialog filled with the last saved account (its session keeps the password in
	 * the token field).
	 */
	public final void login(OnLoginCallBack callBack) {
		showLogin(mContext, callBack);
	}

	/**
	 * Drops the logged-in user and opens the login dialog; the result goes to the given listener,
	 * or to the one set through setOnChangeAccountListener when none is given.
	 */
	public final void changeAccount(Activity activity, OnChangeAccountListener listener) {
		clearSession();
		// An explicit activity or listener wins over the stored one. If both listeners are null
		// the dialog still opens, and a success then only updates the session.
		showLogin(activity != null ? activity : mContext, listener != null ? listener : changeAccountListener);
	}

	/**
	 * The user was logged out (e.g. after a password change): the session ends and the
	 * change-account listener hears that no user is logged in.
	 */
	public final void onOffline() {
		clearSession();
		if (changeAccountListener != null) {
			changeAccountListener.onLoginFail();
		}
	}

	public final void pay(String itemCode, String orderId, OnPayListener listener) {
		pay(itemCode, orderId, null, listener);
	}

	/**
	 * Creates the buy order (priceYuan is the custom amount, null for the item's own price) and
	 * opens the order screen; the listener gets the pay result, 201 when no order could be made.
	 */
	public final void pay(String itemCode, String orderId, String priceYuan, OnPayListener listener) {
		// A second pay before the first reports replaces both fields, so only the latest listener
		// hears a result.
		payListener = listener;
		payOrderId = orderId;
		BuyOrderListener orderListener = new BuyOrderListener(itemCode, orderId, priceYuan);
		orderListener.request = new CreateBuyOrderRequest(mContext, orderId, itemCode, priceYuan, orderListener);
		orderListener.request.execute();
	}

	/**
	 * Tells the listener of the pay in progress its result (OnPayListener's codes) once.
	 */
	public final void onPayResult(int resultCode, String resultMessage) {
		// Both fields are cleared before the listener runs. A pay started from inside the callback
		// therefore keeps its own listener, and a repeated result reaches nobody.
		OnPayListener listener = payListener;
		String orderId = payOrderId;
		payListener = null;
		payOrderId = null;
		if (listener != null) {
			listener.onPayResult(resultCode, resultMessage, orderId);
		}
	}

	private void showLogin(Context context, OnLoginCallBack callBack) {
		String account = "";
		String password = "";
		List accounts = AccountStore.loadAccounts(context);
		// With no saved account the dialog opens with both fields empty. Otherwise the first
		// stored session fills them.
		if (!accounts.isEmpty()) {
			LoginSession session = (LoginSession) accounts.get(0);
			account = session.getUserName();
			password = session.getToken();
		}
		DialogManager.getInstance().showLoginDialog(context, account, password,
				new LoginResultCallback(context, callBack));
	}

	private void clearSession() {
		userId = "";
		BaseRequest.setToken("");
	}

	/** Keeps the logged-in user, then shows the notice after login and tells the caller. */
	private final class LoginResultCallback implements OnLoginCallBack {
		private final Context context;
		private final OnLoginCallBack callBack;

		LoginResultCallback(Context context, OnLoginCallBack callBack) {
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		public void onLoginSuccess(String userId, String token, String userName) {
			// The session is stored before the caller's callback runs, so getUserId() already
			// returns the new id there.
			CCPaySdk.this.userId = userId;
			BaseRequest.setToken(token);
			SimpleDialogHolder holder = new SimpleDialogHolder(context);
			holder.holder = new ActivityMsgRequest(context, new ImageLoadCallback(holder));
			holder.holder.execute();
			if (callBack != null) {
				callBack.onLoginSuccess(userId, token, userName);
			}
		}

		@Override
		public void onLoginFail() {
			if (callBack != null) {
				callBack.onLoginFail();
			}
		}

		@Override
		public void onLoginCancel() {
			if (callBack != null) {
				callBack.onLoginCancel();
			}
		}
	}

	/** Opens the order screen with the created order, or reports a failed order. */
	private final class BuyOrderListener extends NoOpListener {
		private final String itemCode;
		private final String orderId;
		private final String priceYuan;
		CreateBuyOrderRequest request;

		BuyOrderListener(String itemCode, String orderId, String priceYuan) {
			this.itemCode = itemCode;
			this.orderId = orderId;
			this.priceYuan = priceYuan;
		}

		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// The request is read back from this listener's field, which pay assigns before
			// execute().
			PayOrder order = request.getOrder();
			Intent intent = new Intent(mContext, MyWalletOrderInfoPayActivity.class);
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
			// Android throws.
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("data", order);
			intent.putExtra("partnerTransactionNo", orderId);
			intent.putExtra("productId", itemCode);
			intent.putExtra("num", order.quantity);
			// This is null when pay was called without a custom amount.
			intent.putExtra("money", priceYuan);
			mContext.startActivity(intent);
		}

		@Override
		public void onError(int code, String msg) {
			super.onError(code, msg);
			ToastUtil.showLong(mContext, msg);
			// Going through onPayResult clears the pending listener. On success no result is sent
			// here, and the listener stays pending.
			onPayResult(OnPayListener.CODE_FAIL, msg);
		}
	}
}
