/*
 * A dialog whose content comes from a layout looked up by name; the nested Builder stores the
 * title, message, button labels, listeners, highlighted button and cancelability, and create()
 * inflates the layout, fills or hides its views and wires the listeners to the new dialog. All
 * styles, layouts, ids and drawables are resolved by resource name through SOCommonUtil rather
 * than through generated constants. show() toggles visibility, so a second call on a visible
 * dialog closes it.
 */
package com.ixtano.hc.d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

public class HCDialog extends Dialog {

    /**
     * Passed to Builder.setButtonState to pick which button create() paints with white text on the
     * red background; any other value leaves both buttons in the layout's default look.
     */
    public static final int BTN_STATE_CONFIRM = 1;
    public static final int BTN_STATE_CANCEL = 2;

    public HCDialog(Context context) {
        super(context);
    }

    public HCDialog(Context context, int theme) {
        super(context, theme);
    }

    protected HCDialog(Context context, boolean cancelable,
                       OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * When the dialog is already visible this dismisses it instead of showing it again, so two
     * show() calls in a row end with the dialog closed.
     */
    @Override
    public void show() {
        if(isShowing()){
            dismiss();
        }else{
            super.show();
        }
    }

    /**
     * Setters only store values and return the builder for chaining; nothing touches views until
     * create(), which reads every field at that moment.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mConfirm;
        private String mCancel;
        /**
         * By default the cancel button is the highlighted one, even when no cancel label is set.
         */
        private int mBtnState = BTN_STATE_CANCEL;
        private boolean mCancelable = true;
        private OnClickListener mPositiveButtonClickListener;
        private OnClickListener mNegativeButtonClickListener;

        public Builder(Context context) {
            mContext = context;
            // The default title is a string resource looked up by name; calling setTitle with null
            // or an empty string replaces it, and create() then keeps whatever text the layout
            // itself holds.
            mTitle = SOCommonUtil.S(context,"hc_dialog_tip");
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.mCancel = cancel;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public Builder setButtonState(int state) {
            this.mBtnState = state;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            this.mCancelable = cancel;
            return this;
        }

        public HCDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HCDialog xpDialog = new HCDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "HcDialog"));
            View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext,"hc_layout_dialog"), null);

            // Null or empty title and message are skipped rather than cleared, so the layout's own
            // text stays visible in that case.
            if (mTitle != null && !"".equals(mTitle)) {
                ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_title"))).setText(mTitle);
            }

            if (mMessage != null && !"".equals(mMessage)) {
                ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_dialog_content"))).setText(mMessage);
            }

            Button confirmButton = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"));
            // A button with no label is hidden with GONE, so for example a builder given only
            // setCancel shows a single cancel button and the confirm listener, if any, can never
            // be clicked.
            if (mConfirm != null && !"".equals(mConfirm)) {
                confirmButton.setText(mConfirm);
            } else {
                confirmButton.setVisibility(View.GONE);
            }

            Button cancelButton = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"));
            if (mCancel != null && !"".equals(mCancel)) {
                cancelButton.setText(mCancel);
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            // The highlight is applied whether or not that button is visible, so highlighting a
            // hidden button has no visible effect.
            if (mBtnState == BTN_STATE_CONFIRM) {
                confirmButton.setTextColor(mContext.getResources().getColor(android.R.color.white));
                confirmButton.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            }else if (mBtnState == BTN_STATE_CANCEL) {
                cancelButton.setTextColor(mContext.getResources().getColor(android.R.color.white));
                cancelButton.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "hc_bg_tv_red"));
            }

            // The wrapper passes the built dialog and BUTTON_POSITIVE to the caller's listener;
            // the dialog is not dismissed automatically, so the listener must call dismiss itself
            // if it wants the dialog closed.
            if (mPositiveButtonClickListener != null) {
                ((Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_confirm"))).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The listener field is read from the builder at click time, so a
                                // later setPositiveButton on the same builder changes what an
                                // existing dialog's click calls.
                                mPositiveButtonClickListener.onClick(
                                        xpDialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            if (mNegativeButtonClickListener != null) {
                ((Button) layout.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_btn_dialog_cancel"))).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                mNegativeButtonClickListener.onClick(
                                        xpDialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            // With false, the back key and touches outside do not close the dialog, leaving only
            // the buttons' listeners to dismiss it.
            xpDialog.setCancelable(mCancelable);
            xpDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            xpDialog.setContentView(layout);
            return xpDialog;
        }
    }

}
