/*
 * Two coupon pages share one frame: initFragments adds both and hides the expired one, and
 * setSelection shows or hides a page as its tab is selected or deselected, calling attachContext
 * on the shown one. The exchange button sends the trimmed code with ExchangeCouponRequest; on
 * success the input is cleared and reloadUsable swaps in a fresh usable page. exchangeTask is the
 * exchange in flight, set before execute and cleared in onFinish, and releaseViews cancels it.
 */
package com.garnorio.ccpay.app.user;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.fragment.ExpiredCouponFragment;
import com.garnorio.ccpay.fragment.UsableCouponFragment;
import com.garnorio.ccpay.fragment.base.BaseFragment;
import com.garnorio.ccpay.net.request.ExchangeCouponRequest;

/**
 * 我的代金券
 * <p>
 * Usable and expired coupons in two tabs, each page loading when its tab is first selected, and a
 * coupon code to exchange; an exchanged coupon shows in a reloaded usable page.
 */
public class MyCouponActivity extends BaseTitleFragmentActivity {

	private TextView usableTab, expiredTab, exchangeView;
	private EditText codeInput;
	UsableCouponFragment usableFragment;
	ExpiredCouponFragment expiredFragment;
	ExchangeCouponRequest exchangeTask;

	@Override
	protected final String getLayoutName() {
		return "activity_user_coupon";
	}

	@Override
	protected final void findViews() {
		usableTab = (TextView) findViewById(getViewId("tab_coupon_can_use"));
		expiredTab = (TextView) findViewById(getViewId("tab_coupon_out_data"));
		codeInput = (EditText) findViewById(getViewId("activity_input_exchange_no_et"));
		exchangeView = (TextView) findViewById(getViewId("activity_exchange_tv"));
		usableTab.setOnClickListener(this);
		expiredTab.setOnClickListener(this);
		exchangeView.setOnClickListener(this);
	}

	@Override
	protected final void initFragments() {
		usableFragment = new UsableCouponFragment();
		expiredFragment = new ExpiredCouponFragment();
		// Both pages go into the same container and the expired one is hidden in the same
		// transaction, so only the usable page is visible before the first selectTab.
		fragmentManager.beginTransaction().add(getViewId("layout_framelayout"), usableFragment)
				.add(getViewId("layout_framelayout"), expiredFragment).hide(expiredFragment).commit();
	}

	@Override
	protected final void initData() {
		super.initData();
		setTitle("我的代金券");
		selectTab(0);
	}

	@Override
	protected final void setSelection(int position, boolean selected) {
		// Negative positions are ignored; 0 maps to the usable tab and page, and any other
		// position maps to the expired ones.
		if (position < 0) {
			return;
		}
		BaseFragment page = 0 == position ? usableFragment : expiredFragment;
		(0 == position ? usableTab : expiredTab).setSelected(selected);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		(selected ? transaction.show(page) : transaction.hide(page)).commitAllowingStateLoss();
		if (selected) {
			page.attachContext(mContext);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == usableTab) {
			selectTab(0);
		} else if (v == expiredTab) {
			selectTab(1);
		} else if (v == exchangeView) {
			exchange();
		}
	}

	/** 兑换代金券 */
	private void exchange() {
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToast("请输入兑换码");
			return;
		}
		// Only one exchange runs at a time, so a second tap while exchangeTask is set is dropped;
		// the emptiness check comes first, so an empty code still gets its prompt.
		if (exchangeTask != null) {
			return;
		}
		showLoading("正在兑换,请稍候", false);
		exchangeTask = new ExchangeCouponRequest(mContext, code, new NoOpListener() {
			@Override
			public void onSuccess(Object result) {
				if (!isFinishing()) {
					showToast("兑换成功");
					codeInput.setText("");
					reloadUsable();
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
				// Cleared before hideLoading so the next exchange can start whether the request
				// succeeded or failed.
				exchangeTask = null;
				if (!isFinishing()) {
					hideLoading();
				}
			}
		});
		exchangeTask.execute();
	}

	/** A new usable page in place of the old one, shown and loaded from its first page. */
	final void reloadUsable() {
		UsableCouponFragment old = usableFragment;
		usableFragment = new UsableCouponFragment();
		// The old page is removed and the new one added in one transaction; the new page is not
		// hidden, and selectTab(0) then moves selection to the usable tab.
		fragmentManager.beginTransaction().remove(old).add(getViewId("layout_framelayout"), usableFragment)
				.commitAllowingStateLoss();
		selectTab(0);
	}

	@Override
	protected final void releaseViews() {
		if (exchangeTask != null) {
			exchangeTask.cancel();
			exchangeTask = null;
		}
		// The listeners are removed only when the tabs were found.
		if (usableTab != null) {
			usableTab.setOnClickListener(null);
			expiredTab.setOnClickListener(null);
			exchangeView.setOnClickListener(null);
		}
		usableTab = null;
		expiredTab = null;
		exchangeView = null;
		codeInput = null;
		usableFragment = null;
		expiredFragment = null;
	}
}
