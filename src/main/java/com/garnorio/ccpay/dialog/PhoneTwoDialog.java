/*
 * Second step of changing the bound phone: the user types the new number and an SMS code. The
 * SecurityCode view is bound to the typed number and the update-phone SMS API, and the bind button
 * passes both inputs to PhoneTwoBindClickListener. dismiss drops actionHolder.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.view.SecurityCode;

public final class PhoneTwoDialog
        extends BaseDialog {
    PhoneTwoActionHolder actionHolder;

    public PhoneTwoDialog(Context context) {
        super(context);
    }

    @Override
    protected final String getLayoutName() {
        return "dlg_update_phone_two";
    }

    public final void setActionHolder(PhoneTwoActionHolder actionHolder) {
        this.actionHolder = actionHolder;
    }

    @Override
    public final void initView(View container) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText phoneInput = (EditText) findViewById(findIdByName("dlg_input_phone"));
        EditText codeInput = (EditText) findViewById(findIdByName("dlg_input_security"));
        TextView bindView = (TextView) findViewById(findIdByName("dlg_tv_sure_bind"));
        ((SecurityCode) findViewById(findIdByName("dlg_get_security"))).bindPhoneView(phoneInput).setSmsApi("v3.user.sendUpdatePhoneSms");
        CommonUtils.bindInputWatcher(phoneInput);
        CommonUtils.bindInputWatcher(codeInput);
        // Moves the caret to the end of any text already in the phone field, for example to index
        // 11 for an 11-digit number.
        Selection.setSelection(phoneInput.getEditableText(), phoneInput.length());
        bindView.setOnClickListener(new PhoneTwoBindClickListener(this, phoneInput, codeInput));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (this.actionHolder != null) {
            this.actionHolder = null;
        }
    }
}
