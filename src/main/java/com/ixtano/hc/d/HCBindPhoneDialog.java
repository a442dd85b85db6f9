/*
 * A Builder inflates the layout, makes the dialog non-cancelable and wires three buttons to one
 * OnBindPhoneClickListener, which must be set before any click. Send-code and confirm leave the
 * dialog open and pass it along, so closing it after those is up to the listener. Only skip
 * dismisses it itself.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtano.util.common.SOCommonUtil;

/**
 * Links a phone number to the account after login, confirmed by an SMS code. It can be skipped,
 * with a "don't remind me" box.
 */
public class HCBindPhoneDialog extends Dialog {

    public HCBindPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnBindPhoneClickListener {
        void sendCode(Dialog dialog, String phone, Handler handler);

        void confirm(Dialog dialog, String phone, String code);

        void jump(Dialog dialog, boolean isSelect);
    }

    public static class Builder {
        private Activity mActivity;
        private OnBindPhoneClickListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setBindPhoneClickListener(OnBindPhoneClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public HCBindPhoneDialog create() {
            final HCBindPhoneDialog dialog = new HCBindPhoneDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcDialog"));
            dialog.setContentView(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_bind_phone"));
            // The login flow waits for confirm or skip, so back does not close it.
            dialog.setCancelable(false);

            final EditText etPhone = (EditText) findView(dialog, "hc_et_bind_phone");
            final EditText etCode = (EditText) findView(dialog, "hc_et_bind_phone_code");
            // Read only by the skip button; confirm ignores it.
            final CheckBox cbNotRemind = (CheckBox) findView(dialog, "hc_cb_bind_phone_not_remind");

            Button btnSendCode = (Button) findView(dialog, "hc_btn_bind_phone_send_code");
            // One handler per dialog, wrapping the send-code button; every send-code click passes
            // this same instance to the listener.
            final HCSmsCodeHandler codeHandler = new HCSmsCodeHandler(btnSendCode);
            btnSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone is trimmed but not checked here, so an empty field reaches the
                    // listener as an empty string.
                    mListener.sendCode(dialog, etPhone.getText().toString().trim(), codeHandler);
                }
            });

            findView(dialog, "hc_btn_bind_phone_confirm").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phone and code are both trimmed, and the listener gets the still-open dialog
                    // to close on its own terms.
                    mListener.confirm(dialog, etPhone.getText().toString().trim(),
                            etCode.getText().toString().trim());
                }
            });

            // Skipping hands over to the next step, so the dialog closes itself.
            findView(dialog, "hc_btn_bind_phone_jump").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The checkbox is read at click time, after dismiss, so the listener gets its
                    // final state together with the already-closed dialog.
                    mListener.jump(dialog, cbNotRemind.isChecked());
                }
            });

            return dialog;
        }

        private View findView(Dialog dialog, String idName) {
            return dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, idName));
        }
    }
}
