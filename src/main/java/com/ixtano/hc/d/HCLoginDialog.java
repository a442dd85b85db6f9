/*
 * The Builder does the work. create inflates the layout, binds the account, password and remember
 * views to the Builder's own fields, wires four buttons to one OnLoginDialogClickListener and
 * prefills the form. Because those fields belong to the Builder, obtainLastUserInfo works only
 * after create and always targets the dialog created last. Login and one-key register keep the
 * dialog open for the listener; register and forget close it before handing over.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

/**
 * Account and password login, with a "remember password" box and the ways to register or reset
 * the password.
 */
public class HCLoginDialog extends Dialog {

    public HCLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnLoginDialogClickListener {
        void login(Dialog dialog, String account, String pwd, boolean isRemember);

        void register(String registerType);

        void forgetPwd();

        void oneKeyRegister(Dialog dialog, EditText ed_username, EditText ed_userpwd);
    }

    public static class Builder {
        private Activity mActivity;
        private OnLoginDialogClickListener mListener;
        private EditText mEtAccount;
        private EditText mEtPassword;
        private CheckBox mCbRemember;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setOnLoginDialogClickListener(OnLoginDialogClickListener listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * Fills the form from the saved accounts: the one named accountName, or the most recent
         * one when accountName is null or empty. Its password is filled in and "remember" ticked
         * only when a password was saved with it. A name that is not saved is shown alone, with
         * the password cleared.
         */
        public void obtainLastUserInfo(String accountName) {
            UserModel user = null;
            List<UserModel> users = HCUtils.getUserModelList();
            // A null list and null entries are skipped, leaving user null.
            if (users != null) {
                for (UserModel model : users) {
                    if (model == null) {
                        continue;
                    }
                    // The list is kept newest first, so the first entry is the last account used.
                    if (TextUtils.isEmpty(accountName) || accountName.equals(model.getUsername())) {
                        // Example: with saved [alice, bob], a null name picks alice, "bob" picks
                        // bob, and "carol" matches nothing and leaves user null.
                        user = model;
                        break;
                    }
                }
            }

            if (user != null) {
                String pwd = user.getPassword();
                mEtAccount.setText(user.getUsername());
                mEtPassword.setText(pwd);
                // Remember follows whether a password was stored: bob saved with "x" ticks it, and
                // alice saved without one unticks it.
                mCbRemember.setChecked(!TextUtils.isEmpty(pwd));
            } else if (!TextUtils.isEmpty(accountName)) {
                mEtAccount.setText(accountName);
                mEtPassword.setText("");
            }
        }

        public HCLoginDialog create() {
            final HCLoginDialog dialog = new HCLoginDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcDialog"));
            dialog.setContentView(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_login"));
            // Closed only by logging in or by moving to another dialog.
            dialog.setCancelable(false);

            // obtainLastUserInfo writes to these Builder fields, which are null until this point,
            // so it must not be called before create.
            mEtAccount = dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_login_account"));
            mEtPassword = dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_et_login_password"));
            mCbRemember = dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_cb_login_remember"));

            dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_login")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The account is trimmed but the password is not, so spaces in it
                            // count. The dialog stays open for the listener to close.
                            mListener.login(dialog, mEtAccount.getText().toString().trim(),
                                    mEtPassword.getText().toString(), mCbRemember.isChecked());
                        }
                    });

            // Register and forget leave this dialog for another one, so it closes itself first.
            dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_login_register")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Asks for the register dialog to open at its account form.
                            mListener.register(HCRegisterDialog.REGISTER_TYPE_ACCOUNT);
                        }
                    });

            dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_login_forget")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mListener.forgetPwd();
                        }
                    });

            // The listener gets the dialog and both fields, and decides what stays on screen.
            dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_login_one_key")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the live EditTexts rather than their text, so the listener
                            // can both read them and set their contents.
                            mListener.oneKeyRegister(dialog, mEtAccount, mEtPassword);
                        }
                    });

            // Prefill runs last, after the views are bound; the null name picks the newest saved
            // account.
            obtainLastUserInfo(null);
            return dialog;
        }
    }
}
