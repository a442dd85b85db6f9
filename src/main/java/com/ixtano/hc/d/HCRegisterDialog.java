/*
 * The Builder inflates one layout that holds both forms and keeps the two containers and two
 * switch buttons as its own fields; showForm sets their visibility and selection from
 * mRegisterType. Switching only hides a form, so text typed into the other one survives. The
 * agreement boxes start from HCUtils' stored flags and write every change back, so the choice
 * outlives the dialog. Register and send-code keep the dialog open for the listener; have-account
 * closes it first.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Registration by account name or by phone number. Two switch buttons at the top pick the form;
 * each form has its own agreement box, whose state HCUtils keeps for HCNetWorkUtils to check.
 */
public class HCRegisterDialog extends Dialog {

    /** Register type of the account form (the one the login dialog asks for). */
    static final String REGISTER_TYPE_ACCOUNT = "Register_account";
    /** Register type of the phone form. */
    static final String REGISTER_TYPE_PHONE = "Register_phone";

    public HCRegisterDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnRegisterDialogClickListener {
        void registerAccount(Dialog dialog, String account, String pwd);

        void registerPhone(Dialog dialog, String phone, String phoneCode, String pwd);

        void haveAccount();

        void sendCode(Dialog dialog, String phone, Handler handler);

        void showProtocol();
    }

    public static class Builder {
        private Activity mActivity;
        /**
         * The account form is used unless setRegisterType picks another before create.
         */
        private String mRegisterType = REGISTER_TYPE_ACCOUNT;
        private OnRegisterDialogClickListener mListener;
        private Button mBtnTabAccount;
        private Button mBtnTabPhone;
        private View mLlAccount;
        private View mLlPhone;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Picks the form: REGISTER_TYPE_PHONE shows the phone form, any other type the account
         * form. With refresh the shown dialog switches at once; without it the type is applied by
         * create.
         */
        public Builder setRegisterType(String registerType, boolean refresh) {
            mRegisterType = registerType;
            // Example: setRegisterType(REGISTER_TYPE_PHONE, true) before create only stores the
            // type, because showForm returns early, and create applies it later. After create, the
            // same call switches the visible dialog at once.
            if (refresh) {
                showForm();
            }
            return this;
        }

        public Builder setOnRegisterDialogClickListener(OnRegisterDialogClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and rebinds the Builder's view fields to it, so
         * setRegisterType then acts only on the newest dialog.
         */
        public HCRegisterDialog create() {
            final HCRegisterDialog dialog = new HCRegisterDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcDialog"));
            dialog.setContentView(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_register"));
            dialog.setCancelable(false);

            mBtnTabAccount = (Button) findView(dialog, "hc_btn_register_tab_account");
            mBtnTabPhone = (Button) findView(dialog, "hc_btn_register_tab_phone");
            mLlAccount = findView(dialog, "hc_ll_register_account");
            mLlPhone = findView(dialog, "hc_ll_register_phone");

            mBtnTabAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs go through setRegisterType with refresh, so clicking the tab already
                    // shown just reapplies the same state.
                    setRegisterType(REGISTER_TYPE_ACCOUNT, true);
                }
            });
            mBtnTabPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRegisterType(REGISTER_TYPE_PHONE, true);
                }
            });

            // Account form
            final EditText etAccount = (EditText) findView(dialog, "hc_et_register_account");
            final EditText etAccountPwd = (EditText) findView(dialog, "hc_et_register_account_password");
            CheckBox cbAccountAgree = (CheckBox) findView(dialog, "hc_cb_register_account_agree");
            // The checked state is set before the listener is attached, so prefilling from HCUtils
            // does not write the same value back.
            cbAccountAgree.setChecked(HCUtils.getIsAccountProtocol());
            cbAccountAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is stored at once, not on register, so the flag changes even if
                    // the user leaves without registering.
                    HCUtils.setIsAccountProtocol(isChecked);
                }
            });
            findView(dialog, "hc_btn_register_account").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account name is trimmed and the password is passed as typed; the dialog
                    // stays open for the listener.
                    mListener.registerAccount(dialog, etAccount.getText().toString().trim(),
                            etAccountPwd.getText().toString());
                }
            });

            // Phone form
            final EditText etPhone = (EditText) findView(dialog, "hc_et_register_phone");
            final EditText etPhoneCode = (EditText) findView(dialog, "hc_et_register_phone_code");
            final EditText etPhonePwd = (EditText) findView(dialog, "hc_et_register_phone_password");
            Button btnSendCode = (Button) findView(dialog, "hc_btn_register_phone_send_code");
            // One handler per dialog, wrapping the phone form's send-code button, and passed on
            // every send-code click.
            final HCSmsCodeHandler codeHandler = new HCSmsCodeHandler(btnSendCode);
            btnSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.sendCode(dialog, etPhone.getText().toString().trim(), codeHandler);
                }
            });
            CheckBox cbPhoneAgree = (CheckBox) findView(dialog, "hc_cb_register_phone_agree");
            cbPhoneAgree.setChecked(HCUtils.getIsPhoneProtocol());
            cbPhoneAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    HCUtils.setIsPhoneProtocol(isChecked);
                }
            });
            findView(dialog, "hc_btn_register_phone").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phone and code are trimmed, the password is not, as on the account form.
                    // Checking the values and closing the dialog are left to the listener.
                    mListener.registerPhone(dialog, etPhone.getText().toString().trim(),
                            etPhoneCode.getText().toString().trim(), etPhonePwd.getText().toString());
                }
            });

            // Both forms' agreement links share this one listener, and it is not told which form
            // was shown.
            View.OnClickListener protocolListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.showProtocol();
                }
            };
            findView(dialog, "hc_tv_register_account_protocol").setOnClickListener(protocolListener);
            findView(dialog, "hc_tv_register_phone_protocol").setOnClickListener(protocolListener);

            findView(dialog, "hc_btn_register_have_account").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before haveAccount is called, like the other buttons that hand over
                    // to another step.
                    dialog.dismiss();
                    mListener.haveAccount();
                }
            });

            // Applies the type stored before create, since any earlier showForm call returned
            // early.
            showForm();
            return dialog;
        }

        private View findView(Dialog dialog, String idName) {
            return dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, idName));
        }

        /** Shows the form of mRegisterType and marks its switch button; a no-op before create. */
        private void showForm() {
            // mLlAccount is set only in create, so null means no dialog exists yet; the type stays
            // stored until create.
            if (mLlAccount == null) {
                return;
            }
            // Only the phone constant selects the phone form; any other value, null included,
            // shows the account form.
            boolean isPhone = REGISTER_TYPE_PHONE.equals(mRegisterType);
            mLlAccount.setVisibility(isPhone ? View.GONE : View.VISIBLE);
            mLlPhone.setVisibility(isPhone ? View.VISIBLE : View.GONE);
            mBtnTabAccount.setSelected(!isPhone);
            mBtnTabPhone.setSelected(isPhone);
        }
    }
}
