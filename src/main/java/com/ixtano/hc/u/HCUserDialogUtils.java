/*
 * Keeps one shared instance that builds, caches and dismisses the account dialogs: permission
 * hint, login, register, forgot password, bind phone, bind identity, anti-addiction and protocol.
 * Each create method builds its dialog on the first call and returns the cached dialog afterwards,
 * so later arguments are ignored; login and register instead refresh their kept builder. Listener
 * callbacks pass user input to HCNetWorkUtils together with the caller's Handler, or open one
 * another (login to register or forgot password, and register or forgot password back to login).
 * Builder methods overwrite the shared mActivity field, which many callbacks read. releaseDialog
 * dismisses whatever exists but keeps the references, so later create calls reuse the same dialog
 * objects.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.ixtano.hc.c.HCDialogCallback;
import com.ixtano.hc.d.HCBindIdentityDialog;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCBindPhoneDialog;
import com.ixtano.hc.d.HCForgetDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCProtocolDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.hc.u.permission.PermissionUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

/**
 * Des: 创建Dialog管理类
 */

public class HCUserDialogUtils {

    /**
     * Set lazily by getInstance; all callbacks reach the other dialogs through it, so there is one
     * set of cached dialogs per process.
     */
    private static HCUserDialogUtils instance;//工具类唯一实例


    /**
     * Replaced on every showPermissionListHintDialog call, so releaseDialog can only dismiss the
     * most recent one.
     */
    private HCDialog mPermissionListHintDialog;//提示框

    private HCLoginDialog hcLoginDialog;//登录框
    /**
     * Kept after the dialog is built so a later createLoginDialog can reload user data into the
     * existing dialog instead of building a new one.
     */
    private HCLoginDialog.Builder hcLoginBuilder;

    private HCRegisterDialog hcRegisterDialog;//注册
    /**
     * Kept so a cached register dialog can be switched to a different register type on reuse.
     */
    private HCRegisterDialog.Builder hcRegisterBuilder;

    private HCForgetDialog hcForgetDialog;

    private HCBindPhoneDialog hcBindPhoneDialog;//绑定手机

    private HCBindIdentityDialog hcBindIdentityDialog;//绑定身份证

    private HCDialog antiAddictionDialog;

    private HCProtocolDialog protocolDialog;

    /**
     * Activity read by most listener callbacks. Builder methods and createForgetPwdDialog
     * overwrite it, so a callback of an older cached dialog runs against the most recently
     * supplied Activity.
     */
    private Activity mActivity;

    //============================工具类实例=========================================================

    public static HCUserDialogUtils getInstance() {
        // The second check inside the lock stops a thread that waited on the lock from creating
        // another instance after the first thread already did.
        if (instance == null) {
            synchronized (HCUserDialogUtils.class) {
                if (instance == null)
                    instance = new HCUserDialogUtils();
            }
        }
        return instance;
    }

    //============================权限提示弹框=========================================================

    public void showPermissionListHintDialog(Context mContext, final List<String> permissions,
                                             final HCDialogCallback dialogCallback) {
        // A new dialog is built on every call. It is not cancelable, so the user can only leave it
        // with its single button; the message is the hint text followed by the permission names
        // from PermissionUtils.
        mPermissionListHintDialog = new HCDialog.Builder(mContext).setCancelable(false)
                .setTitle(SOCommonUtil.getRes4LocaleStr(mContext, "hc_permission_prompt"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(mContext, "hc_permission_hint") + PermissionUtils.getInstance().getPermissionNames(permissions))
                .setCancel(SOCommonUtil.getRes4LocaleStr(mContext, "hc_permission_agree_continue"))
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing before onConfirm closes the hint before the caller's next
                        // step starts.
                        dialog.dismiss();
                        dialogCallback.onConfirm();
                    }
                }).create();

        mPermissionListHintDialog.show();
    }

    //============================登录=========================================================

    public synchronized HCLoginDialog createLoginDialog(final Activity mActivity, final Handler loginHandle, String accountName) {
        // Only the first call uses loginHandle; afterwards the dialog keeps the listeners and
        // Handler from that first call, and only the last user info is reloaded for accountName,
        // which is null when reached from register, forgot password or bind identity.
        if (hcLoginDialog == null) {
            hcLoginDialog = createLoginDialogBuilder(mActivity, loginHandle).create();
        } else {
            //刷新界面数据
            hcLoginBuilder.obtainLastUserInfo(accountName);
        }
        return hcLoginDialog;
    }

    private HCLoginDialog.Builder createLoginDialogBuilder(final Activity mActivity, final Handler loginHandle) {
        // Stores the Activity that the login callbacks below read through the field.
        this.mActivity = mActivity;

        hcLoginBuilder = new HCLoginDialog.Builder(mActivity);
        hcLoginBuilder.setOnLoginDialogClickListener(new HCLoginDialog.OnLoginDialogClickListener() {
            @Override
            public void login(Dialog dialog, String account, String pwd, boolean isRemember) {
                // Account, password and the remember flag go to the network layer, which reports
                // the outcome through loginHandle.
                HCNetWorkUtils.getInstance().doLogin(HCUserDialogUtils.this.mActivity, account, pwd, loginHandle, isRemember);
            }

            @Override
            public void register(String mRegisterType) {
                // Skips opening the register dialog when the Activity is finishing, since a window
                // cannot be shown for it.
                if (!HCUserDialogUtils.this.mActivity.isFinishing()) {
                    //弹出注册框
                    HCUserDialogUtils.getInstance().createRegisterAccount(HCUserDialogUtils.this.mActivity, mRegisterType, loginHandle).show();
                }
            }

            @Override
            public void forgetPwd() {
                if (!HCUserDialogUtils.this.mActivity.isFinishing()) {
                    //忘记密码
                    HCUserDialogUtils.getInstance().createForgetPwdDialog(HCUserDialogUtils.this.mActivity, loginHandle).show();
                }
            }

            // The edit texts are not read; the register dialog opens with type "Register_account"
            // using this builder's Activity parameter, not the shared field.
            @Override
            public void oneKeyRegister(Dialog dialog, EditText ed_username, EditText ed_userpwd) {
                //弹出一键注册框
                HCUserDialogUtils.this.createRegisterAccount(mActivity, "Register_account", loginHandle).show();
            }
        });

        return hcLoginBuilder;
    }

    //============================注册=========================================================
    public synchronized HCRegisterDialog createRegisterAccount(final Activity mActivity, String mRegisterType, final Handler mLoginHandle) {
        // The first build sets the register type with false; reuse sets it with true on the kept
        // builder. The Activity and Handler of a later call are not used.
        if (hcRegisterDialog == null) {
            hcRegisterDialog = createRegisterDialogBuilder(mActivity, mRegisterType, mLoginHandle).create();
        } else {
            //刷新注册类型
            hcRegisterBuilder.setRegisterType(mRegisterType, true);
        }
        return hcRegisterDialog;
    }

    /**
     * Sets the type before the listener, so the builder's create sees it on the first build.
     */
    private synchronized HCRegisterDialog.Builder createRegisterDialogBuilder(final Activity mActivity, final String mRegisterType, final Handler mLoginHandle) {
        this.mActivity = mActivity;

        //注册框
        hcRegisterBuilder = new HCRegisterDialog.Builder(mActivity);

        //注册类型
        hcRegisterBuilder.setRegisterType(mRegisterType, false);

        //设置界面的点击事件
        hcRegisterBuilder.setOnRegisterDialogClickListener(new HCRegisterDialog.OnRegisterDialogClickListener() {
            @Override
            public void registerAccount(Dialog dialog, String account, String pwd) {
                // Uses this builder's Activity parameter rather than the shared field, and passes
                // the dialog so the network call can act on it.
                HCNetWorkUtils.getInstance().doRegisterAccount(mActivity, account, pwd, mLoginHandle, dialog);
            }

            @Override
            public void registerPhone(Dialog mDialog, String phone, String phoneCode, String pwd) {
                HCNetWorkUtils.getInstance().doRegisterPhone(HCUserDialogUtils.this.mActivity, phone, phoneCode, pwd, mLoginHandle, mDialog);
            }

            @Override
            public void haveAccount() {
                // Opens login with a null account name; if the login dialog is cached, this
                // reloads its last user info.
                if (!HCUserDialogUtils.this.mActivity.isFinishing()) {
                    //登录框
                    HCUserDialogUtils.getInstance().createLoginDialog(HCUserDialogUtils.this.mActivity, mLoginHandle, null).show();
                }
            }

            @Override
            public void sendCode(Dialog mDialog, String phone, Handler mHandle) {
                // Uses the Handler supplied by the dialog rather than the login Handler, so
                // code-sending results return to the register dialog.
                HCNetWorkUtils.getInstance().sendCode(HCUserDialogUtils.this.mActivity, phone, mHandle);
            }

            @Override
            public void showProtocol() {
                //展示用户协议
                HCNetWorkUtils.getInstance().showAgreementContent(HCUserDialogUtils.this.mActivity);
            }
        });

        return hcRegisterBuilder;
    }

    //============================用户协议=========================================================

    public synchronized HCProtocolDialog createProtocolDialog(final Activity mActivity, String content) {
        // content is only used on the first call; later calls return the dialog with its original
        // text.
        if (protocolDialog == null) {
            protocolDialog = createProtocolBuilder(mActivity, content).create();
        }
        return protocolDialog;
    }

    private HCProtocolDialog.DiaLogBuilder createProtocolBuilder(final Activity mActivity, String content) {
        HCProtocolDialog.DiaLogBuilder builder = new HCProtocolDialog.DiaLogBuilder(mActivity);
        builder.setMessage(content);
        // Not cancelable, so the back key does not close the protocol text.
        builder.setCancelable(false);
        return builder;
    }

    //============================忘记密码=========================================================

    public synchronized HCForgetDialog createForgetPwdDialog(Activity mActivity, final Handler mLoginHandle) {
        // Set before the cache check, so even a reused forgot-password dialog's callbacks use the
        // latest Activity.
        this.mActivity = mActivity;
        if (hcForgetDialog == null) {
            // The listener is built once; mLoginHandle from the first call stays captured in it
            // for all later uses.
            hcForgetDialog = new HCForgetDialog(mActivity, new HCForgetDialog.onForgetPwdDialogListener() {
                @Override
                public void onLoginDialog() {
                    if (!HCUserDialogUtils.this.mActivity.isFinishing()) {
                        //登录框
                        HCUserDialogUtils.getInstance().createLoginDialog(HCUserDialogUtils.this.mActivity, mLoginHandle, null).show();
                    }
                }

                @Override
                public void onSendCode(String phone, Handler mHandle) {
                    //忘记密码 发送验证码
                    HCNetWorkUtils.getInstance().sendCode(HCUserDialogUtils.this.mActivity, phone, mHandle);
                }

                @Override
                public void onConfirm(Dialog mDialog, String phone, String phoneCode, String pwd) {
                    //忘记密码 提交数据
                    HCNetWorkUtils.getInstance().forgetForSetNewPwd(mDialog, HCUserDialogUtils.this.mActivity, phone, phoneCode, pwd, mLoginHandle);
                }
            });
        }

        return hcForgetDialog;
    }


    //============================绑定身份证=========================================================

    public synchronized HCBindIdentityDialog createBindIdentityDialog(Activity mActivity, final Handler mLoginHandle) {
        // Cached after the first call; the Activity and Handler of later calls are ignored.
        if (hcBindIdentityDialog == null) {
            hcBindIdentityDialog = createBindIdentityDialogBuilder(mActivity, mLoginHandle).create();
        }
        return hcBindIdentityDialog;
    }

    private HCBindIdentityDialog.Builder createBindIdentityDialogBuilder(final Activity mActivity, final Handler loginHandle) {
        this.mActivity = mActivity;

        HCBindIdentityDialog.Builder builder = new HCBindIdentityDialog.Builder(mActivity);

        builder.setOnBindIdentityClickListener(new HCBindIdentityDialog.OnBindIdentityClickListener() {
            @Override
            public void confirm(Dialog dialog, String nameStr, String numStr) {
                HCNetWorkUtils.getInstance().bindIdentity(HCUserDialogUtils.this.mActivity, nameStr, numStr, loginHandle, dialog);
            }

            @Override
            public void jump() {
                // Skipping binding only sends message 15550 to the login Handler; no network call
                // is made.
                loginHandle.sendEmptyMessage(15550);
            }

            @Override
            public void backToLogin() {
                // Uses this builder's Activity parameter, unlike the other callbacks, and has no
                // isFinishing check.
                HCUserDialogUtils.getInstance().createLoginDialog(mActivity, loginHandle, null).show();
            }
        });

        return builder;
    }

    //============================绑定手机=========================================================

    public synchronized HCBindPhoneDialog createBindPhoneDialog(Activity mActivity, final Handler mLoginHandle) {
        // Cached after the first call; the Activity and Handler of later calls are ignored.
        if (hcBindPhoneDialog == null) {
            hcBindPhoneDialog = createBindPhoneDialogBuilder(mActivity, mLoginHandle).create();
        }
        return hcBindPhoneDialog;
    }

    private HCBindPhoneDialog.Builder createBindPhoneDialogBuilder(final Activity mActivity, final Handler mLoginHandle) {
        this.mActivity = mActivity;
        HCBindPhoneDialog.Builder builder = new HCBindPhoneDialog.Builder(mActivity);

        builder.setBindPhoneClickListener(new HCBindPhoneDialog.OnBindPhoneClickListener() {
            @Override
            public void sendCode(Dialog mDialog, String phone, Handler mHandle) {
                // Code-sending results go to the dialog's own Handler, not the login Handler.
                HCNetWorkUtils.getInstance().sendCode(HCUserDialogUtils.this.mActivity, phone, mHandle);
            }

            @Override
            public void confirm(Dialog mDialog, String phone, String code) {
                HCNetWorkUtils.getInstance().bindPhone(HCUserDialogUtils.this.mActivity, phone, code, mLoginHandle, mDialog);
            }

            @Override
            public void jump(Dialog dialog, boolean isSelect) {
                // When isSelect is true, the current user's username is recorded through HCUtils.
                // Message 15550 goes to the login Handler in both cases.
                if (isSelect) {
                    HCUtils.setNotRemindBindPhone(HCUserDialogUtils.this.mActivity, HCUtils.getUserModel().getUsername());
                }
                mLoginHandle.sendEmptyMessage(15550);
            }
        });

        return builder;
    }

    //============================防沉迷=========================================================

    public synchronized HCDialog createAntiAddictionDialog(Activity mActivity, String hintContent,
                                                           int is_quit_game, final Handler antiAddictionHandle) {
        // hintContent and is_quit_game only take effect on the first call; a later call with other
        // text returns the dialog built with the first text.
        if (antiAddictionDialog == null) {
            antiAddictionDialog = createAntiAddictionBuilder(mActivity, hintContent, is_quit_game, antiAddictionHandle).create();
        }
        return antiAddictionDialog;
    }

    private HCDialog.Builder createAntiAddictionBuilder(final Activity mActivity, String hintContent,
                                                        final int is_quit_game, final Handler antiAddictionHandle) {
        this.mActivity = mActivity;

        HCDialog.Builder builder = new HCDialog.Builder(mActivity);

        // The title reads the field, which the previous statement set to the same Activity as the
        // parameter.
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(HCUserDialogUtils.this.mActivity, "hc_dialog_tip"))
                .setMessage(hintContent).setCancel(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                .setCancelable(false);

        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With is_quit_game 0 the button just dismisses; any other value leaves the dialog
                // open and sends message 4008 to antiAddictionHandle.
                if (is_quit_game == 0) {
                    dialog.dismiss();
                } else {
                    antiAddictionHandle.sendEmptyMessage(4008);
                }
            }
        });

        return builder;
    }

    //============================释放Dialog=========================================================
    private void checkDialog(Dialog mDialog) {
        // Dialogs that were never created are still null, so they are skipped.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Only dismisses. The fields are not cleared, so every create method returns the same dialog
     * objects afterwards, still bound to their first Activity and Handlers.
     */
    public void releaseDialog() {
        checkDialog(mPermissionListHintDialog);
        checkDialog(hcLoginDialog);
        checkDialog(hcRegisterDialog);
        checkDialog(hcForgetDialog);
        checkDialog(hcBindPhoneDialog);
        checkDialog(hcBindIdentityDialog);
        checkDialog(antiAddictionDialog);
        checkDialog(protocolDialog);
    }

}
