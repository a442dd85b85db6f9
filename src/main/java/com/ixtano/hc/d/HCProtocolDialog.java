/*
 * DiaLogBuilder keeps the message and the cancelable flag and applies them only in create, so
 * setters called afterwards do not reach a dialog already made. The text goes into the layout's
 * content view. The close button only dismisses, and no listener is told that the dialog closed.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

/**
 * The user agreement: its text in a scrolling view and a close button.
 */
public class HCProtocolDialog extends Dialog {

    public HCProtocolDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class DiaLogBuilder {
        private Activity mActivity;
        private String mMessage;
        /**
         * True by default, so the back key closes the dialog unless setCancelable(false) is called
         * before create.
         */
        private boolean mCancelable = true;

        public DiaLogBuilder(Activity activity) {
            mActivity = activity;
        }

        public DiaLogBuilder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public DiaLogBuilder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public HCProtocolDialog create() {
            final HCProtocolDialog dialog = new HCProtocolDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcDialog"));
            dialog.setContentView(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_protocol"));
            dialog.setCancelable(mCancelable);

            ((TextView) dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_tv_protocol_content"))).setText(mMessage);

            dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_protocol_close")).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            return dialog;
        }
    }
}
