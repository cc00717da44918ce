/*
 * Dialog for editing the nickname. initView prefills the input, schedules the soft keyboard and
 * wires the confirm and close buttons. NicknameSureClickListener then validates the entry and
 * sends the update through actionHolder's presenter. setNickname and setActionHolder return the
 * dialog for chaining, and the nickname must be set before the view is built for the input to be
 * prefilled.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class NicknameDialog extends BaseDialog {
    NicknameActionHolder actionHolder;
    /**
     * Also the reference value for the "unchanged" check on confirm. That check calls trim on it,
     * so it needs a non-null value before any submit of valid length.
     */
    String nickname;

    public NicknameDialog(Context context) {
        super(context);
    }

    public final NicknameDialog setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public final NicknameDialog setActionHolder(NicknameActionHolder actionHolder) {
        this.actionHolder = actionHolder;
        return this;
    }

    @Override
    protected final String getLayoutName() {
        return "dlg_update_nickname";
    }

    @Override
    public final void initView(View container) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window show the soft keyboard for the input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText nicknameInput = (EditText) container.findViewById(findIdByName("dlg_input_nickname"));
        ImageView clearView = (ImageView) container.findViewById(findIdByName("dlg_input_clear"));
        CommonUtils.setEditClickListener(clearView, nicknameInput);
        CommonUtils.bindTextWatcher(clearView, nicknameInput);
        CommonUtils.bindInputWatcher(nicknameInput);
        if (!TextUtils.isEmpty(this.nickname)) {
            nicknameInput.setText(this.nickname);
            // Puts the caret after the last character; for "Tom" both ends are 3, so typing
            // appends.
            nicknameInput.setSelection(this.nickname.length(), this.nickname.length());
        }
        // The keyboard is requested 500 ms after setup rather than during initView.
        postDelayed(new ShowKeyboardRunnable(this, nicknameInput), 500L);
        ((TextView) container.findViewById(findIdByName("dlg_sure"))).setOnClickListener(new NicknameSureClickListener(this, nicknameInput));
        ((TextView) container.findViewById(findIdByName("dlg_close"))).setOnClickListener(new NicknameCloseClickListener(this));
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Once the holder is dropped, a confirm click arriving after dismissal finds it null and
        // sends nothing.
        if (this.actionHolder != null) {
            this.actionHolder = null;
        }
    }
}
