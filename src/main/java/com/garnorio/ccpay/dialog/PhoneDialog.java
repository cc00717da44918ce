/*
 * First step of changing the bound phone. The dialog shows the current number and lets the user
 * request an SMS code to it through the SecurityCode view. On Next it hands the code to
 * PhoneNextClickListener, which checks it through the panel in actionHolder. dismiss clears the
 * holder, so later clicks send nothing.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.view.SecurityCode;

public final class PhoneDialog
        extends BaseDialog {
    /**
     * The current bound number, given at construction; a null or empty value leaves the layout's
     * own text in the number view.
     */
    private String phone;
    PhoneActionHolder actionHolder;

    public PhoneDialog(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    public final void setActionHolder(PhoneActionHolder actionHolder) {
        this.actionHolder = actionHolder;
    }

    @Override
    protected final String getLayoutName() {
        return "dlg_update_phone";
    }

    @Override
    public final void initView(View container) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((TextView) findViewById(findIdByName("dlg_tv_phone_notice"))).setText("请先验证绑定的手机号，才可绑定新的手机号");
        TextView phoneNumView = (TextView) container.findViewById(findIdByName("dlg_tv_bind_phonenum"));
        if (!TextUtils.isEmpty(this.phone)) {
            phoneNumView.setText(this.phone);
        }
        // The code button below is bound to the view showing the current phone and set to the
        // current-phone SMS API.
        EditText codeInput = (EditText) container.findViewById(findIdByName("dlg_input_security"));
        ((SecurityCode) container.findViewById(findIdByName("dlg_get_security"))).bindPhoneView(phoneNumView).setSmsApi("v3.user.sendSmsToCurrentPhone");
        CommonUtils.bindInputWatcher(codeInput);
        TextView nextView = (TextView) container.findViewById(findIdByName("dlg_sure"));
        nextView.setText("下一步");
        nextView.setOnClickListener(new PhoneNextClickListener(this, codeInput));
        container.findViewById(findIdByName("dlg_close")).setOnClickListener(new PhoneCloseClickListener(this));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (this.actionHolder != null) {
            this.actionHolder = null;
        }
    }
}
