/*
 * Built through the Builder. It inflates the layout, stores the skip button on the dialog and
 * wires three buttons to one OnBindIdentityClickListener, which must be set before any click.
 * Confirm leaves the dialog open and hands it to the listener, so the listener decides when it
 * closes. Skip and back dismiss it first. show re-reads the force-identity flag on every call.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Real-name check after login: name and ID number, a skip button (hidden while the server forces
 * the check) and a way back to the login dialog.
 */
public class HCBindIdentityDialog extends Dialog {

    private View mBtnJump;

    public HCBindIdentityDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Skipping is offered unless force_identity is "1" for the current login. */
    @Override
    public void show() {
        // mBtnJump is set only by the Builder, so a dialog built any other way just displays here.
        if (mBtnJump != null) {
            // Checked on every show, so a flag that changed since the last show takes effect. "1"
            // hides skip; any other value, null included, shows it.
            mBtnJump.setVisibility("1".equals(HCUtils.getForceIdentity()) ? View.GONE : View.VISIBLE);
        }
        super.show();
    }

    public interface OnBindIdentityClickListener {
        void confirm(Dialog dialog, String realName, String idNo);

        void jump();

        void backToLogin();
    }

    public static class Builder {
        private Activity mActivity;
        private OnBindIdentityClickListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setOnBindIdentityClickListener(OnBindIdentityClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public HCBindIdentityDialog create() {
            final HCBindIdentityDialog dialog = new HCBindIdentityDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcDialog"));
            dialog.setContentView(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_bind_identity"));
            // The login flow waits for one of the buttons, so back does not close it.
            dialog.setCancelable(false);

            final EditText etName = (EditText) findView(dialog, "hc_et_identity_name");
            final EditText etNumber = (EditText) findView(dialog, "hc_et_identity_number");

            findView(dialog, "hc_btn_identity_confirm").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are trimmed, so input of only spaces arrives empty. Any check on
                    // them is left to the listener.
                    mListener.confirm(dialog, etName.getText().toString().trim(),
                            etNumber.getText().toString().trim());
                }
            });

            // Skip and back hand over to the next step, so the dialog closes itself.
            dialog.mBtnJump = findView(dialog, "hc_btn_identity_jump");
            dialog.mBtnJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mListener.jump();
                }
            });

            findView(dialog, "hc_btn_identity_back").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    mListener.backToLogin();
                }
            });

            return dialog;
        }

        private View findView(Dialog dialog, String idName) {
            // Ids are resolved by name through SOCommonUtil against the Builder's activity, so the
            // layout must contain every id named here.
            return dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, idName));
        }
    }
}
