/*
 * Builds the image exit dialog. Builder collects the labels, cancelability and listeners, and
 * create(QuitModel) sets the theme and layout, fills the views and wires the clicks. The picture
 * is fetched on a new thread and set back on the UI thread through the activity. Tapping the
 * picture starts an ACTION_VIEW intent for the model's url. Each button click is forwarded to its
 * stored DialogInterface.OnClickListener with the dialog and the matching BUTTON_ constant.
 */
package com.ixtano.hc.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.u.PicUtils;
import com.ixtano.util.common.SOCommonUtil;

/**
 * The exit dialog with a picture: QuitModel's image, which opens the model's url when tapped,
 * above a cancel and a confirm button.
 */
public class HCWithImageDialog extends Dialog {

    public HCWithImageDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity mActivity;
        private String mConfirm;
        private String mCancel;
        /**
         * True unless setCancelable(false) is called, so by default the back key cancels the
         * dialog.
         */
        private boolean mCancelable = true;
        private OnClickListener mPositiveButtonClickListener;
        private OnClickListener mNegativeButtonClickListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setCancel(String cancel) {
            this.mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.mConfirm = confirm;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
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

        public HCWithImageDialog create(final QuitModel model) {
            // The theme, the layout and the view ids below are all looked up through SOCommonUtil
            // by their string names.
            final HCWithImageDialog dialog = new HCWithImageDialog(mActivity, SOCommonUtil.getRes4Sty(mActivity, "HcDialog"));
            dialog.setContentView(SOCommonUtil.getRes4Lay(mActivity, "hc_dialog_with_image"));
            dialog.setCancelable(mCancelable);

            final ImageView ivImage = dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_iv_with_image"));
            // The download blocks, so it runs on its own thread; the picture appears when it arrives.
            if (!TextUtils.isEmpty(model.getImage())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread; the bitmap goes back through runOnUiThread
                        // because views may only be touched on the UI thread.
                        final Bitmap bitmap = PicUtils.getInstance().getHttpBitmap(model.getImage());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
            }
            // With an empty url the image gets no click listener, and tapping it does nothing.
            if (!TextUtils.isEmpty(model.getUrl())) {
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is parsed as given, and whichever app handles ACTION_VIEW for it
                        // opens it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                        mActivity.startActivity(intent);
                    }
                });
            }

            // As in HCDialog, a button without a label is hidden, and a listener must dismiss the
            // dialog itself.
            Button confirmButton = dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_with_image_confirm"));
            if (!TextUtils.isEmpty(mConfirm)) {
                confirmButton.setText(mConfirm);
            } else {
                confirmButton.setVisibility(View.GONE);
            }
            // With no listener, a visible button has no click handler, so tapping it neither acts
            // nor dismisses the dialog.
            if (mPositiveButtonClickListener != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog itself is passed as the DialogInterface, so the listener can
                        // dismiss it through that argument.
                        mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            Button cancelButton = dialog.findViewById(SOCommonUtil.getRes4Id(mActivity, "hc_btn_with_image_cancel"));
            if (!TextUtils.isEmpty(mCancel)) {
                cancelButton.setText(mCancel);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            if (mNegativeButtonClickListener != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
