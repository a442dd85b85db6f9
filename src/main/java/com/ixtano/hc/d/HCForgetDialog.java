/*
 * Unlike the Builder-made dialogs, everything is set up in the constructor, so the listener is
 * fixed at creation and the views exist as soon as new returns. The fields are read only on click.
 * Send-code passes the phone and the dialog's one HCSmsCodeHandler. Confirm passes all three
 * values with the dialog. Back closes the dialog and returns to login.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtano.util.common.SOCommonUtil;

/**
 * Sets a new password for a phone number, confirmed by an SMS code.
 */
public class HCForgetDialog extends Dialog {

    private onForgetPwdDialogListener mListener;
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPassword;
    private HCSmsCodeHandler mCodeHandler;

    public interface onForgetPwdDialogListener {
        void onLoginDialog();

        void onSendCode(String phone, Handler handler);

        void onConfirm(Dialog dialog, String phone, String phoneCode, String newPwd);
    }

    public HCForgetDialog(Activity activity, onForgetPwdDialogListener listener) {
        super(activity, SOCommonUtil.getRes4Sty(activity, "HcDialog"));
        mListener = listener;
        setContentView(SOCommonUtil.getRes4Lay(activity, "hc_dialog_forget"));
        // The back key does nothing; the back button is the only way out.
        setCancelable(false);

        mEtPhone = (EditText) findView("hc_et_forget_phone");
        mEtCode = (EditText) findView("hc_et_forget_code");
        mEtPassword = (EditText) findView("hc_et_forget_password");

        Button btnSendCode = (Button) findView("hc_btn_forget_send_code");
        mCodeHandler = new HCSmsCodeHandler(btnSendCode);
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSendCode(mEtPhone.getText().toString().trim(), mCodeHandler);
            }
        });

        findView("hc_btn_forget_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and code are trimmed, but the new password is passed as typed, so leading
                // or trailing spaces stay part of it.
                mListener.onConfirm(HCForgetDialog.this, mEtPhone.getText().toString().trim(),
                        mEtCode.getText().toString().trim(), mEtPassword.getText().toString());
            }
        });

        findView("hc_btn_forget_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onLoginDialog, so this dialog is gone before the listener shows
                // the login one.
                dismiss();
                mListener.onLoginDialog();
            }
        });
    }

    private View findView(String idName) {
        return findViewById(SOCommonUtil.getRes4Id(getContext(), idName));
    }
}
