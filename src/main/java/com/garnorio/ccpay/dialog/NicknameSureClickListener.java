/*
 * On confirm, validates the trimmed nickname. When it passes, hides the keyboard and sends a
 * profile update for the "nick_name" field through the presenter in the dialog's actionHolder.
 */
package com.garnorio.ccpay.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.net.request.UpdateProfileRequest;
import com.garnorio.ccpay.usercenter.dialog.NicknameUpdateCallback;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogs;

final class NicknameSureClickListener implements View.OnClickListener {
    private final EditText input;
    private NicknameDialog dialog;

    NicknameSureClickListener(NicknameDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // The checks below run on the trimmed text, so "  ab  " counts as "ab", which has two
        // characters and passes the length rules.
        String currentNickname = this.input.getText().toString().trim();
        // Each rejection shows a toast and turns the input to a fixed error text color; the dialog
        // stays open.
        if (currentNickname.length() > 15) {
            ToastUtil.showLong(this.dialog.mContext, "昵称长度不能大于15个字~");
            this.input.setTextColor(-2933442);
        } else if (currentNickname.length() < 2) {
            ToastUtil.showLong(this.dialog.mContext, "昵称长度不能小于2个字~");
            this.input.setTextColor(-2933442);
        } else if (currentNickname.equals(this.dialog.nickname.trim())) {
            ToastUtil.showLong(this.dialog.mContext, "昵称无更改~");
            this.input.setTextColor(-2933442);
        } else {
            CommonUtils.hideKeyboard(this.dialog.mContext, this.input);
            // After dismiss the holder is null, so the click does nothing beyond hiding the
            // keyboard.
            if (this.dialog.actionHolder != null) {
                NicknameActionHolder nicknameActionHolder = this.dialog.actionHolder;
                if (!TextUtils.isEmpty(currentNickname)) {
                    UserCenterDialogs userCenterDialogs = nicknameActionHolder.presenter;
                    userCenterDialogs.showProgress("正在修改昵称中，请稍后...");
                    // Progress is shown first, and NicknameUpdateCallback receives the presenter
                    // and the new name to handle the response.
                    new UpdateProfileRequest(userCenterDialogs.mContext, "nick_name", currentNickname, new NicknameUpdateCallback(userCenterDialogs, currentNickname)).execute();
                }
            }
        }
    }
}
