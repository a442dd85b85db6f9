/*
 * Builds the SDK's common dialogs for upgrade-check retry, network policy retry, forced upgrade
 * and exit, on top of HCDialog.Builder or HCWithImageDialog.Builder, with localized strings looked
 * up by resource name. The public methods return cached dialogs, and createExitDialog chooses
 * between the plain and the image exit dialog from the current config. The retry and upgrade
 * dialogs set only a cancel label and are not cancelable, so their single button is the only way
 * to act on or leave them.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCWithImageDialog;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Each dialog is cached in a static field and built only on the first call. Later calls return
 * that same dialog, still bound to the first Activity, Handler or model passed, even if different
 * ones are given; the exit dialogs are built again for another Activity.
 */
public class HCCommonDialogUtils {

    private static HCDialog checkUpgradeDialog;
    private static HCDialog upgradeDialog;
    private static HCDialog exitDialog;
    private static HCDialog policyDialog;
    private static HCWithImageDialog exitWithImageDialog;

    /**
     * 更新检测dialog
     * @param activity
     * @param handle
     * @return
     */
    public static HCDialog createCheckUpgradeDialog(final Activity activity, final Handler handle) {
        if(checkUpgradeDialog == null){
            checkUpgradeDialog = createCheckUpgradeBuilder(activity, handle).create();
        }
        return checkUpgradeDialog;
    }

    public static HCDialog createPolicyDialog(final Activity activity, final Handler handle) {
        if (policyDialog == null) {
            policyDialog = createPolicyBuilder(activity, handle).create();
        }
        return  policyDialog;
    }

    /**
     * 强制升级dialog
     * @param activity
     * @param upgradeModel
     * @return
     */
    public static HCDialog createUpgradeDialog(final Activity activity, final UpgradeModel upgradeModel) {
        if(upgradeDialog == null){
            upgradeDialog = createUpgradeBuilder(activity, upgradeModel).create();
        }
        return upgradeDialog;
    }


    public static Dialog createExitDialog(Activity activity, final Handler handler) {
        // getConfigModel is read up to three times; a missing config or a config without a
        // QuitModel falls back to the plain exit dialog.
        if (HCUtils.getConfigModel() == null
                || HCUtils.getConfigModel().getQuitModel() == null) {
            return HCCommonDialogUtils.createExitNoImageDialog(activity,handler);
        } else {
            return HCCommonDialogUtils.createExitWithImageDialog(activity,handler,
                    HCUtils.getConfigModel().getQuitModel());
        }
    }

    /**
     * 退出dialog
     * @param activity
     * @param handle
     * @return
     */
    private static HCDialog createExitNoImageDialog(final Activity activity, final Handler handle) {
        // Owner activities are compared by identity, so a new Activity instance, such as one
        // recreated after a configuration change, gets a freshly built dialog; setOwnerActivity
        // records it for this check.
        if(exitDialog == null || exitDialog.getOwnerActivity() != activity){
            exitDialog = createExitBuilder(activity, handle).create();
            exitDialog.setOwnerActivity(activity);
        }
        return exitDialog;
    }

    private static HCWithImageDialog createExitWithImageDialog(final Activity activity, final Handler handle, final QuitModel model) {
        if (exitWithImageDialog == null || exitWithImageDialog.getOwnerActivity() != activity) {
            // The model is used only when this dialog is built for an Activity. Later models are ignored.
            exitWithImageDialog = createExitWithImageBuilder(activity, handle,model).create(model);
            exitWithImageDialog.setOwnerActivity(activity);
        }
        return exitWithImageDialog;
    }

    /**
     * 检测更新dialog
     * @param activity
     * @param handler
     * @return
     */
    private static HCDialog.Builder createCheckUpgradeBuilder(final Activity activity, final Handler handler) {

        HCDialog.Builder builder = new HCDialog.Builder(activity);
        // Only the cancel label is set, so the confirm button is hidden and the retry button is
        // the single visible button; with cancelable false the back key cannot close the dialog.
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_title_checkupgrade"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_checkupgrade_failed"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_tautology")).setCancelable(false);

        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Progress is shown before the upgrade request is sent again, and the dialog is
                // dismissed afterwards; a fresh failure can show this same cached dialog again.
                HCUtils.showProgress(activity, false, 1000L);
                HCNetWorkUtils.getInstance().upgrade(activity, handler);
                dialog.dismiss();
            }
        });

        return builder;
    }

    private static HCDialog.Builder createPolicyBuilder(final Activity activity,
                                                        final Handler handler) {
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_dialog_tip"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_tautology"))
                .setCancelable(false);

        builder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The policy configuration is requested again with the same Activity and Handler
                // before the dialog closes.
                HCUtils.obtainPolicyConfig(activity, handler);
                dialog.dismiss();
            }
        });

        return builder;
    }


    /**
     * 强制升级dialog
     * @param activity
     * @param upgradeModel
     * @return
     */
    private static HCDialog.Builder createUpgradeBuilder(final Activity activity, final UpgradeModel upgradeModel) {

        HCDialog.Builder builder = new HCDialog.Builder(activity);
        // Title and message come from the model; a null or empty value leaves the layout's own
        // text in place as HCDialog.Builder.create does.
        builder.setTitle(upgradeModel.getTitle())
                .setMessage(upgradeModel.getDescription())
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setCancelable(false);

        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click opens the download link through ACTION_VIEW and does not dismiss, so
                // the non-cancelable forced-upgrade dialog stays up when the user returns.
                Uri uri = Uri.parse(upgradeModel.getDownloadUrl());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });

        return builder;
    }

    /**
     * exit dialog
     * @param activity
     * @param handler
     * @return
     */
    private static HCDialog.Builder createExitBuilder(final Activity activity, final Handler handler) {

        HCDialog.Builder builder = new HCDialog.Builder(activity);
        // No title is set here, so the builder's default tip title is shown; both buttons appear
        // because both labels are set.
        builder.setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_yes"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_no"))
                .setCancelable(true);

        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends message code 4004 to the caller's handler and leaves the dialog open; what
                // follows is up to that handler.
                handler.sendEmptyMessage(4004);
            }
        });

        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;
    }

    private static HCWithImageDialog.Builder createExitWithImageBuilder(final Activity activity, final Handler handler,
                                                                        final QuitModel quitModel) {

        HCWithImageDialog.Builder builder = new HCWithImageDialog.Builder(activity);
        // Cancel is labelled as continuing the game and confirm as quitting it, and both buttons
        // keep the same listeners as the plain exit dialog.
        builder.setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_continue_game"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_quit_game"))
                .setCancelable(true);

        builder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(4004);
            }
        });

        builder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return builder;
    }

}
