/*
 * initData shows a loading cover and starts two requests side by side. The profile request reports
 * to ProfileListener. The balance request reports through WalletTotalCallback and the holder chain
 * WalletTotalDialogHolder, then WalletTotalActivityHolder, then this activity. The loaded profile
 * sets userInfo and fills the nickname, phone and coupon count. userInfo gates the nickname,
 * password and phone entries, while the other entries work before the profile arrives. Nickname
 * and password changes come back through the ValueListener set on the shared UserCenterDialogs.
 * releaseViews cancels or unhooks whatever is still pending.
 */
package com.garnorio.ccpay.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.app.user.MyCouponActivity;
import com.garnorio.ccpay.app.user.MyWalletChangeLogActivity;
import com.garnorio.ccpay.bean.UserAccount;
import com.garnorio.ccpay.dialog.BindPhoneDialog;
import com.garnorio.ccpay.dialog.BindPhoneTask;
import com.garnorio.ccpay.dialog.NicknameActionHolder;
import com.garnorio.ccpay.dialog.NicknameDialog;
import com.garnorio.ccpay.dialog.PasswordActionHolder;
import com.garnorio.ccpay.dialog.PasswordDialog;
import com.garnorio.ccpay.dialog.PhoneActionHolder;
import com.garnorio.ccpay.dialog.PhoneDialog;
import com.garnorio.ccpay.net.request.UserProfileRequest;
import com.garnorio.ccpay.net.request.WalletTotalRequest;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnAccountPwdChangeListener;
import com.garnorio.ccpay.storage.AccountStore;
import com.garnorio.ccpay.usercenter.dialog.ActivityHolder;
import com.garnorio.ccpay.usercenter.dialog.WalletTotalActivityHolder;
import com.garnorio.ccpay.usercenter.dialog.WalletTotalCallback;
import com.garnorio.ccpay.usercenter.dialog.WalletTotalDialogHolder;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogs;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;
import com.garnorio.ccpay.usercenter.dialog.ValueListener;

/**
 * 个人中心: the logged-in user's profile and balance, with the nickname, password and phone
 * dialogs, recharge and the account switch.
 */
public class UserCenterActivity extends BaseTitleFragmentActivity {

	/** The balance; WalletTotalCallback writes WalletTotalRequest's result here. */
	public TextView walletMoneyView;
	/** The bound phone; the phone dialogs write the new number here and into userInfo. */
	public TextView phoneView;
	/** The profile, null until it has loaded. */
	public UserAccount userInfo;
	/** The balance request's holder, released by WalletTotalCallback when the request ends. */
	public WalletTotalDialogHolder walletTotalHolder;
	/** The phone change or bind dialogs, released once the phone is updated. */
	public UserCenterDialogsPanel phonePanel;

	private TextView nicknameView;
	private TextView couponView;
	private View nicknameLayout;
	private View phoneLayout;
	private View updatePasswordView;
	private View changeAccountView;
	private View rechargeView;
	private UserCenterDialogs dialogs;
	private UserProfileRequest profileRequest;

	@Override
	protected String getLayoutName() {
		return "activity_ccpay_my_center";
	}

	@Override
	protected void findViews() {
		nicknameLayout = findViewById(getViewId("ac_nike_name_ll"));
		nicknameView = (TextView) findViewById(getViewId("ac_nike_name_tv"));
		phoneLayout = findViewById(getViewId("ac_phone_ll"));
		phoneView = (TextView) findViewById(getViewId("ac_phone_num_tv"));
		walletMoneyView = (TextView) findViewById(getViewId("ac_wallet_money_tv"));
		couponView = (TextView) findViewById(getViewId("ac_vouncher_tv"));
		updatePasswordView = findViewById(getViewId("ac_update_pwd_tv"));
		changeAccountView = findViewById(getViewId("ac_change_account_tv"));
		rechargeView = findViewById(getViewId("ac_recharge_tv"));
	}

	@Override
	protected void initViews() {
		nicknameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		updatePasswordView.setOnClickListener(this);
		changeAccountView.setOnClickListener(this);
		rechargeView.setOnClickListener(this);
		// The coupon and bill rows are not kept in fields; onClick recognises them by comparing
		// getId with the same name lookups.
		findViewById(getViewId("ac_vouncher_ll")).setOnClickListener(this);
		findViewById(getViewId("ac_bill_log_tv")).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle("个人中心");
		dialogs = new UserCenterDialogs(mContext);
		showLoading("正在加载中，请稍后...", true);
		// Kept in a field so that releaseViews can cancel it and ProfileListener can read its
		// result.
		profileRequest = new UserProfileRequest(mContext, new ProfileListener());
		profileRequest.execute();
		// WalletTotalCallback shows the balance and hides the loading when it ends.
		walletTotalHolder = new WalletTotalDialogHolder(mContext);
		walletTotalHolder.holder = new WalletTotalActivityHolder(this);
		// The balance request itself is not kept, so it cannot be cancelled; releaseViews breaks
		// the holder link instead.
		new WalletTotalRequest(mContext, new WalletTotalCallback(walletTotalHolder)).execute();
	}

	@Override
	public void onClick(View v) {
		// The base class still sees every click before this screen's own handling.
		super.onClick(v);
		if (v == changeAccountView) {
			CCPaySdk.getInstance().changeAccount(null, null);
			// After the account switch starts, this page closes, because its profile belongs to
			// the old account.
			finish();
		} else if (v == rechargeView) {
			CommonUtils.openWalletRecharge(mContext);
		} else if (v.getId() == getViewId("ac_vouncher_ll")) {
			startActivity(new Intent(mContext, MyCouponActivity.class));
		} else if (v.getId() == getViewId("ac_bill_log_tv")) {
			startActivity(new Intent(mContext, MyWalletChangeLogActivity.class));
		} else if (userInfo == null) {
			showToast("正在加载个人信息，请稍后~");
		} else if (v == nicknameLayout) {
			showNicknameDialog();
		} else if (v == updatePasswordView) {
			showPasswordDialog();
		} else if (v == phoneLayout) {
			showPhoneDialog();
		}
	}

	private void showNicknameDialog() {
		// Any earlier nickname dialog is dismissed first, so at most one is open.
		dialogs.dismissNicknameDialog();
		// callback lives on the dialogs object shared by the nickname and password dialogs, so the
		// dialog opened last decides which listener receives a value.
		dialogs.callback = new NicknameListener();
		dialogs.nicknameDialog = new NicknameDialog(mContext).setNickname(userInfo.nickName)
				.setActionHolder(new NicknameActionHolder(dialogs));
		dialogs.nicknameDialog.show();
	}

	private void showPasswordDialog() {
		dialogs.dismissPasswordDialog();
		dialogs.callback = new PasswordListener();
		dialogs.passwordDialog = new PasswordDialog(mContext);
		dialogs.passwordDialog.setActionHolder(new PasswordActionHolder(dialogs));
		dialogs.passwordDialog.show();
	}

	/**
	 * With a bound phone its code comes first (PhoneDialog, then the new number); without one the
	 * bind dialog asks for a number and its code.
	 */
	private void showPhoneDialog() {
		// A previous panel is released first, so a second tap does not leave the old phone dialogs
		// alive.
		if (phonePanel != null) {
			phonePanel.release();
		}
		phonePanel = new UserCenterDialogsPanel(mContext);
		phonePanel.activity = new ActivityHolder(this);
		// A null or empty phone leads to the bind flow; otherwise the change flow starts with the
		// current number.
		if (TextUtils.isEmpty(userInfo.phone)) {
			phonePanel.bindPhoneDialog = new BindPhoneDialog(mContext);
			phonePanel.bindPhoneDialog.setBindListener(new BindPhoneTask(phonePanel));
			phonePanel.bindPhoneDialog.show();
		} else {
			phonePanel.phoneDialog = new PhoneDialog(mContext, userInfo.phone);
			// The current number goes to both the dialog and its action holder.
			phonePanel.phoneDialog.setActionHolder(new PhoneActionHolder(phonePanel, userInfo.phone));
			phonePanel.phoneDialog.show();
		}
	}

	private void showProfile() {
		nicknameView.setText(userInfo.nickName);
		// An unbound phone shows "未绑定" instead of blank text.
		phoneView.setText(TextUtils.isEmpty(userInfo.phone) ? "未绑定" : userInfo.phone);
		// The coupon count is shown as plain decimal text, for example 3 as "3".
		couponView.setText(String.valueOf(userInfo.couponCount));
	}

	@Override
	protected void releaseViews() {
		if (profileRequest != null) {
			// BaseRequest.cancel makes deliver drop the reply, so ProfileListener never runs after
			// this point.
			profileRequest.cancel();
			profileRequest = null;
		}
		// The balance request keeps its context, so a late reply sees this activity finishing.
		if (walletTotalHolder != null) {
			// Clearing the inner holder cuts the link from the balance request's holder chain to
			// this activity.
			walletTotalHolder.holder = null;
			walletTotalHolder = null;
		}
		if (phonePanel != null) {
			phonePanel.release();
			phonePanel = null;
		}
		if (dialogs != null) {
			dialogs.release();
			dialogs = null;
		}
	}

	/** Shows the loaded profile. */
	private final class ProfileListener extends NoOpListener {
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// The null check also skips a reply that arrives after releaseViews has cleared
			// profileRequest.
			if (!isFinishing() && profileRequest != null) {
				// userInfo must be set before showProfile, which reads all three of its fields.
				userInfo = profileRequest.getProfile();
				showProfile();
			}
		}

		@Override
		public void onError(int code, String msg) {
			super.onError(code, msg);
			// A failure only shows a toast, so userInfo stays null and the three profile entries
			// keep answering with the loading toast.
			if (!isFinishing()) {
				showToast(msg);
			}
		}
	}

	/** A changed nickname shows at once. */
	private final class NicknameListener implements ValueListener {
		@Override
		public void onValue(String value) {
			// Both the cached profile and the view are updated, so a reopened nickname dialog
			// starts from the new name.
			userInfo.nickName = value;
			nicknameView.setText(value);
		}
	}

	/**
	 * A changed password is kept for the saved account, and the SDK's password-change listener is
	 * told.
	 */
	private final class PasswordListener implements ValueListener {
		@Override
		public void onValue(String value) {
			// The new password replaces the one stored for the saved account.
			AccountStore.updatePassword(mContext, value);
			OnAccountPwdChangeListener listener = CCPaySdk.getInstance().getOnAccountPwdChangeListener();
			// The SDK listener may be null; in that case only the stored password changes.
			if (listener != null) {
				listener.onAccountPwdChange();
			}
		}
	}
}
