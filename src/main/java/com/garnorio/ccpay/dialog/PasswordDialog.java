/*
 * Dialog for changing the password, with fields for the old password, the new one and a
 * confirmation. initView gives each field a visibility toggle and an input watcher. It then hands
 * all three fields to PasswordSureClickListener, which validates them and sends the request
 * through actionHolder's presenter. The close button only dismisses.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class PasswordDialog
        extends BaseDialog {
    /**
     * Set through setActionHolder. While it is null, a valid confirm hides the keyboard and sends
     * nothing; dismiss in this dialog does not clear it.
     */
    PasswordActionHolder actionHolder;

    public PasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected final String getLayoutName() {
        return "dlg_update_password";
    }

    public final void setActionHolder(PasswordActionHolder actionHolder) {
        this.actionHolder = actionHolder;
    }

    @Override
    public final void initView(View container) {
        // This is the same window flag change as in the nickname dialog, and it is needed for
        // typing into the password fields.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText oldPassword = (EditText) container.findViewById(findIdByName("dlg_input_old_pwd"));
        ImageView oldPasswordToggle = (ImageView) container.findViewById(findIdByName("dlg_input_scan_old_pwd"));
        CommonUtils.bindPasswordToggle(oldPasswordToggle, oldPassword);
        CommonUtils.bindInputWatcher(oldPassword);
        EditText newPassword = (EditText) container.findViewById(findIdByName("dlg_input_new_pwd"));
        ImageView newPasswordToggle = (ImageView) container.findViewById(findIdByName("dlg_input_scan_new_pwd"));
        CommonUtils.bindPasswordToggle(newPasswordToggle, newPassword);
        CommonUtils.bindInputWatcher(newPassword);
        EditText confirmPassword = (EditText) container.findViewById(findIdByName("dlg_input_second_pwd"));
        ImageView confirmPasswordToggle = (ImageView) container.findViewById(findIdByName("dlg_input_scan_second"));
        CommonUtils.bindPasswordToggle(confirmPasswordToggle, confirmPassword);
        CommonUtils.bindInputWatcher(confirmPassword);
        // The confirm listener keeps references to all three inputs and reads their text only at
        // click time.
        container.findViewById(findIdByName("dlg_sure")).setOnClickListener(new PasswordSureClickListener(this, oldPassword, newPassword, confirmPassword));
        container.findViewById(findIdByName("dlg_close")).setOnClickListener(new PasswordCloseClickListener(this));
    }
}
