package com.garnorio.ccpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.net.request.SendPhoneValidateCodeRequest;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.widget.securitycode.SecurityCodeBasic;

/**
 * The get-code button: a click with a valid phone in the bound view starts the countdown and asks
 * the server (through the SMS method set by setSmsApi) to send a code to that phone.
 */
public class SecurityCode extends SecurityCodeBasic {
	private TextView phoneView;
	private String smsApi;

	public SecurityCode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view also goes to the base class, and CodeListener's countdown reset relies on that.
	 */
	public final SecurityCode bindPhoneView(TextView phoneView) {
		this.phoneView = phoneView;
		setPhoneEt(phoneView);
		return this;
	}

	public final SecurityCode setSmsApi(String smsApi) {
		this.smsApi = smsApi;
		return this;
	}

	@Override
	protected final void requestCode() {
		// This throws if bindPhoneView was not called first, since phoneView is then null.
		String phone = phoneView.getText().toString().trim();
		new SendPhoneValidateCodeRequest(getContext(), smsApi, phone, new CodeListener()).execute();
	}

	/** Shows the server's message either way; a failure gives the button back at once. */
	private final class CodeListener extends NoOpListener {
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			// The success result is cast to a Pair holding a String message, and anything else
			// throws here.
			ToastUtil.showShort(getContext(), (String) ((Pair) result).second);
		}

		@Override
		public void onError(int code, String msg) {
			super.onError(code, msg);
			ToastUtil.showShort(getContext(), msg);
			// Rebinding the same view stops the countdown and restores the button.
			setPhoneEt(phoneView);
		}
	}
}
