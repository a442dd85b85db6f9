/*
 * Sends the SDK's account, configuration, payment and device-report requests, and turns the
 * replies into shared state and UI. Each public method checks its preconditions (network, input,
 * agreement flags), builds a parameter map, often starting from HCUtils.getCommonParams plus
 * app_id, and issues a GET or POST through SOHttpConnection with an anonymous SOCommonCallBack.
 * Replies go through SOJsonMapper.fromJson: the text at index 0 is what sendCode shows as a toast,
 * and index 1 is the data payload that is parsed and written into HCUtils statics such as the user
 * model, config model, menu list, identity flags and channel. Results reach callers as Handler
 * what codes, callback interfaces or dialogs, and the progress indicator opened before a request
 * is closed in that request's callbacks. networkObtainConfig must store a config before
 * showAgreementContent, createRandomAccountFromLocal or makePayOrder run, because they read
 * HCUtils.getConfigModel() without a null check.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.c.HCLoginCallback;
import com.ixtano.hc.c.HCRandomAccountCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.invoke.ttad.TTADPkgConfig;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.PolicyModel;
import com.ixtano.hc.m.QuitModel;
import com.ixtano.hc.m.TTAdBaseModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;
import com.xipu.common.ttad.model.TTAdModel;
import com.xipu.common.ttad.utils.TTAdUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HCNetWorkUtils {
    /**
     * Log tag used only by the ad-config failure in networkObtainConfig and by reportJPushRid;
     * every other log call in this class passes the literal "HCSDK >>>>" instead.
     */
    private static final String TAG = "com.ixtano.hc.u.HCNetWorkUtils";
    private static HCNetWorkUtils instance;

    /**
     * Creates the shared instance on first use. The outer null check skips locking once the
     * instance exists; the second check, made while holding the class lock, stops a thread that
     * waited on the lock from replacing an instance another thread has just created. The object
     * has no fields of its own, so every method works only on its arguments and on HCUtils
     * statics.
     */
    public static HCNetWorkUtils getInstance() {
        if (instance == null) {
            synchronized (HCNetWorkUtils.class) {
                if (instance == null) {
                    instance = new HCNetWorkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 登录的网络请求
     *
     * @param activity      Activity
     * @param username      用户名
     * @param pwd           密码
     * @param handler       Handler
     * @param isRememberPwd 是否记住密码
     */
    public void doLogin(final Activity activity, final String username, final String pwd, final Handler handler,
                        final boolean isRememberPwd) {
        // Checks run in the order network, username, password. Each failure shows its own toast
        // and returns before the progress indicator is opened, so these early exits need no
        // cancelProgress and send no handler message.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        if (TextUtils.isEmpty(username)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_hint_username"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_hint_password"));
            return;
        }
        // The indicator opened here is closed only in onFinished of the callback below.
        HCUtils.showProgress(activity, false, 0);
        // A fresh map is filled from the common parameters first, and app_id, username and
        // password are put on top, so these keys replace any same-named entry that the common set
        // might carry.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", username);
        paramsMap.put("password", pwd);
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/login", paramsMap);
        SOHttpConnection.post(activity,
                params,
                new SOCallBack.SOCommonCallBack<String>() {
                    private UserModel userModel;

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // An empty array skips all handling, including the 15507 message, so
                            // the caller hears nothing; index 1 is read only after the length
                            // check passes.
                            String[] res = SOJsonMapper.fromJson(result);
                            SOLogUtil.i("HCSDK >>>>", res.toString(), HCUtils.isDebug);
                            if (res.length != 0) {
                                HCJSONObject object = new HCJSONObject(res[1]);
                                // If userentity parses to null, no user is stored, but the
                                // remaining keys are still read and 15507 is still sent.
                                userModel = JSON.parseObject(object.getStringDef("userentity"), UserModel.class);
                                if (userModel != null) {
                                    userModel.setUsername(username);
                                    // The stored user model keeps the typed password only when
                                    // isRememberPwd is true; otherwise it keeps an empty string.
                                    // The model is set as the current user before
                                    // saveUserEntityList is called with the activity.
                                    userModel.setPassword(isRememberPwd ? pwd : "");
                                    HCUtils.setUserModel(userModel);
                                    HCUtils.saveUserEntityList(activity);
                                }
                                // Each optional key below updates its HCUtils value only when the
                                // payload contains it, so a reply without, for example, needbind
                                // leaves the earlier value in place. The menu list is replaced
                                // only when it parses to at least one item; an empty array keeps
                                // the old list.
                                if (object.has("center")) {
                                    List<BallMenuModel> list = JSON.parseArray(object.getStringDef("center"),
                                            BallMenuModel.class);
                                    if (list != null && list.size() > 0) {
                                        HCUtils.setMenuModelList(list);
                                    }
                                }
                                if (object.has("notification")) {
                                    HCUtils.setAnnouncementModel(JSON.parseObject(object.getStringDef("notification"),
                                            AnnouncementModel.class));
                                }
                                if (object.has("need_identity")) {
                                    HCUtils.setNeedIdentity(object.getStringDef("need_identity"));
                                }
                                if (object.has("force_identity")) {
                                    HCUtils.setForceIdentity(object.getStringDef("force_identity"));
                                }
                                if (object.has("needbind")) {
                                    HCUtils.setNeedBind(object.getStringDef("needbind"));
                                }
                                if (object.has("identity_status")) {
                                    HCUtils.setIdentityStatus(object.getStringDef("identity_status"));
                                }
                                // The device id from the reply is stored through the
                                // activity-taking setter; obtainPolicy and networkObtainConfig
                                // later send it as device_id whenever it is non-empty.
                                if (object.has("device_id")) {
                                    HCUtils.setDevice_id(activity, object.getStringDef("device_id"));
                                }
                                // 15507 is the same what value that doRegisterAccount and
                                // doRegisterPhone send when their success dialog is confirmed, so
                                // one handler branch receives login and registration completions
                                // alike.
                                handler.sendEmptyMessage(15507);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            // An SOServertReturnErrorException has its message shown as is. Any
                            // other exception, such as a JSON parse failure, shows the
                            // hc_tip_server_error string. No handler message is sent on failure,
                            // so the handler is only ever told of success.
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                        }
                    }

                    // HTTP and code errors only show a toast naming this method with the error
                    // message; the handler gets nothing on these paths either.
                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("doLogin onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("doLogin onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 显示协议
     *
     * @param activity
     */
    public void showAgreementContent(final Activity activity) {
        // The agreement is fetched from the URL stored as protocol_content in the config model,
        // which networkObtainConfig fills from the agreement key, so a config must already be
        // stored.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        // app_id is put straight into the map returned by getCommonParams, whereas doLogin first
        // copies the common parameters into a new map.
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id", HCUtils.getAppID());
        final SORequestParams params = new SORequestParams(HCUtils.getConfigModel().getProtocol_content(), paramsMap);
        SOHttpConnection.get(activity, params,
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("HCSDK >>>>", "onSuccess: " + result);
                            // The raw response body, not a fromJson payload, is handed to
                            // createProtocolDialog and shown at once.
                            HCUserDialogUtils.getInstance().createProtocolDialog(activity, result)
                                    .show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                // The fallback message here uses the xp_tip_server_error key, not
                                // the hc_tip_server_error key used by the other methods in this
                                // class.
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "xp_tip_server_error"));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("showAgreementContent onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("showAgreementContent onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * Requests an SMS verification code for a phone and reports the outcome to the handler as
     * 15509 on success or 15510 on failure.
     */
    public void sendCode(final Activity activity, final String phone, final Handler handler) {
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        // Uses the single-argument showProgress, unlike the (activity, false, 0) form used by the
        // other account calls.
        HCUtils.showProgress(activity);
        // Only app_id, platform and phone are sent; the common parameters are not included in this
        // request.
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("phone", phone);
        SOHttpConnection.get(activity,
                new SORequestParams(
                        "https://api.gamesdk.example/v1/user/send_verifycode",
                        paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            final String[] res = SOJsonMapper.fromJson(result);
                            SOLogUtil.i("HCSDK >>>>", res.toString(), HCUtils.isDebug);
                            // On a non-empty result the server text at index 0 is shown and 15509
                            // is sent. An empty array sends neither 15509 nor 15510.
                            if (res.length != 0) {
                                SOToastUtil.showShort(res[0]);
                                handler.sendEmptyMessage(15509);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                            // Every failure path, whether a parse error here, an HTTP error or a
                            // code error, sends 15510, so apart from the empty-array case the
                            // handler gets exactly one of 15509 or 15510 per request.
                            handler.sendEmptyMessage(15510);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("sendCode onHttpError: " + t.getMessage());
                        handler.sendEmptyMessage(15510);
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("sendCode onCodeError: " + e.getMessage());
                        handler.sendEmptyMessage(15510);
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 创建登录随机账号
     */
    public void createRandomAccount(final Activity activity, final HCRandomAccountCallback randomAccountCallback) {
        // This overload returns the server-issued account through randomAccountCallback instead of
        // storing it, and it sends no username or password, only the common parameters and app_id.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/anonymous_account", paramsMap);
        Log.d("HCSDK >>>>", "paramsMap: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // res[1] is read without a length check; any exception raised here or in the
                    // JSON parse lands in the catch, which reports it through onFailed.
                    final String[] res = SOJsonMapper.fromJson(result);
                    JSONObject object = new JSONObject(res[1]);
                    Log.d("HCSDK >>>>", "随机账号:" + object.optString("username"));
                    // Both keys must be present. If either is missing, neither onSuccess nor
                    // onFailed is called, and the caller only sees the progress indicator close.
                    if (object.has("username") && object.has("password")) {
                        // get(...).toString() turns any JSON value into text, so a numeric
                        // password such as 123456 arrives as "123456"; the isEmpty ternary returns
                        // that same text and maps an empty value to an empty string.
                        String randomAccount = TextUtils.isEmpty(object.get("username").toString()) ? ""
                                : object.get("username").toString();
                        String randomPassword = TextUtils.isEmpty(object.get("password").toString()) ? ""
                                : object.get("password").toString();
                        randomAccountCallback.onSuccess(randomAccount, randomPassword);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                    }
                    // onFailed receives the exception message, which is null for exceptions
                    // created without one; the HTTP and code error paths below pass their own
                    // messages the same way.
                    randomAccountCallback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                SOToastUtil.showShort("createRandomAccount onHttpError: " + t.getMessage());
                randomAccountCallback.onFailed(t.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("createRandomAccount onCodeError: " + e.getMessage());
                randomAccountCallback.onFailed(e.getMessage());
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 创建登录随机账号
     */
    public void createRandomAccount(final Activity activity, final Handler handler, final Dialog dialog,
                                    final EditText userEdt, final EditText pwdEdt) {
        // This overload fills a login form. onSuccess stores the server account in HCUtils, the
        // error paths clear it, and onFinished decides what to do with the fields and dialogs.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/anonymous_account", paramsMap);
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    final String[] res = SOJsonMapper.fromJson(result);
                    JSONObject object = new JSONObject(res[1]);
                    // When the payload lacks either key nothing is written here, so onFinished
                    // reads whatever random account and password HCUtils already held from an
                    // earlier call.
                    if (object.has("username") && object.has("password")) {
                        String randomAccount = TextUtils.isEmpty(object.get("username").toString()) ? ""
                                : object.get("username").toString();
                        String randomPassword = TextUtils.isEmpty(object.get("password").toString()) ? ""
                                : object.get("password").toString();
                        HCUtils.setRandomAccount(randomAccount);
                        HCUtils.setRandomPassword(randomPassword);
                        Log.d("HCSDK >>>>", "随机账号:" + randomAccount);
                    }
                } catch (Exception e) {
                    // Failures clear both values to null, so onFinished takes the local-generation
                    // branch rather than reusing an account stored by an earlier call.
                    HCUtils.setRandomAccount(null);
                    HCUtils.setRandomPassword(null);
                    Log.e("HCSDK >>>>", "随机账号json解析异常: ");
                }
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "随机账号onHttpError: " + t.getMessage());
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "随机账号onCodeError: " + e.getMessage());
                HCUtils.setRandomAccount(null);
                HCUtils.setRandomPassword(null);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
                // One-key account creation proceeds only when no saved user accounts exist;
                // otherwise the hc_one_key_hint toast is shown and both fields are emptied.
                if (HCUtils.getUserModelList().size() == 0) {
                    // When both server values are non-empty, the fields are filled and
                    // createSavedAccountDialog logs in with them directly, without sending a
                    // register request.
                    if (!TextUtils.isEmpty(HCUtils.getRandomPassword())
                            && !TextUtils.isEmpty(HCUtils.getRandomAccount())) {
                        userEdt.setText(HCUtils.getRandomAccount());
                        pwdEdt.setText(HCUtils.getRandomPassword());
                        createSavedAccountDialog(activity, handler, dialog);
                    } else {
                        // Otherwise an account is generated on the device and sent through
                        // doRegisterAccount. That method checks the network and the
                        // account-protocol flag and may return without registering, which leaves
                        // the generated values in the fields.
                        String[] list = createRandomAccountFromLocal();
                        userEdt.setText(list[0]);
                        pwdEdt.setText(list[1]);
                        HCNetWorkUtils.getInstance().doRegisterAccount(activity, list[0], list[1], handler, dialog);
                    }
                } else {
                    SOToastUtil.showShort(activity.getString(SOCommonUtil.getRes4Str(activity, "hc_one_key_hint")));
                    userEdt.setText("");
                    pwdEdt.setText("");
                }
            }
        });
    }

    /**
     * 创建保存账号的弹窗和截屏
     *
     * @param activity
     * @param dialog
     */
    private void createSavedAccountDialog(final Activity activity, final Handler loginHandler, final Dialog dialog) {
        Log.d("HCSDK >>>>", "使用网络请求账号登录 ");
        try {
            // The screenshot of the credentials is attempted first. Any exception it throws is
            // logged and ignored, so the success dialog is still shown.
            PicUtils.getInstance().screenCapture(activity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword());
        } catch (Exception e) {
            Log.e("HCSDK >>>>", "保存网络请求的随机账号发生错误" + e.getMessage());
            e.printStackTrace();
        }
        // The dialog has only the confirm button set up below; confirming it is what starts the
        // login.
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle("注册成功").setMessage("账号密码已保存至个人相册，请注意保管")
                .setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming logs in with the stored random credentials and isRememberPwd true, so
                // the password is kept in the saved user model. This dialog is then closed, and
                // the caller's dialog is closed too when it is non-null and still showing.
                HCNetWorkUtils.getInstance().doLogin(activity, HCUtils.getRandomAccount(), HCUtils.getRandomPassword(),
                        loginHandler, true);
                dialogInterface.dismiss();
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * 本地随机生成账号密码
     */
    public String[] createRandomAccountFromLocal() {
        // The prefix comes from the config's randname_prefix and falls back to "h" when empty: a
        // prefix of "" passes "h" to creatRandomAccount, while "gm" passes "gm". The returned
        // array is read as username at index 0 and password at index 1 by the caller above.
        // getConfigModel must already be non-null here.
        String perfix = HCUtils.getConfigModel().getRandname_prefix();
        String[] randomAccount = SOStringUtil
                .creatRandomAccount(TextUtils.isEmpty(perfix) ? "h"
                        : HCUtils.getConfigModel().getRandname_prefix());
        Log.d("HCSDK >>>>", "本地生成随机账号 " + randomAccount[0]);
        return randomAccount;
    }

    /**
     * 忘记密码 设置新密码
     *
     * @param activity
     */
    public void forgetForSetNewPwd(final Dialog dialog, final Activity activity, final String account,
                                   String smsCode, final String newPwd, final Handler handler) {
        // Sets a new password for a phone account by SMS code; on success it shows a
        // saved-credentials dialog whose confirm button reopens the login dialog.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        // The phone is trimmed before sending, but the SMS code and the new password are sent as
        // given.
        paramsMap.put("verify_code", smsCode);
        paramsMap.put("phone", account.trim());
        paramsMap.put("newpwd", newPwd);
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/forgot_modifypwd", paramsMap);
        SOHttpConnection.post(activity,
                params,
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The array returned by fromJson is discarded. Any exception it throws
                            // still reaches the catch below, and the raw result is then reparsed
                            // as a JSONObject to read errcode directly.
                            SOJsonMapper.fromJson(result);
                            JSONObject objectJSON = new JSONObject(result);
                            SOLogUtil.i("HCSDK >>>>", objectJSON.toString(), HCUtils.isDebug);
                            // Only errcode 0 continues; any other value ends with no toast and no
                            // handler message.
                            if (objectJSON.getInt("errcode") == 0) {
                                try {
                                    // Screenshot failures are swallowed so the success dialog
                                    // still appears.
                                    PicUtils.getInstance().screenCapture(activity, account, newPwd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                HCDialog.Builder builder = new HCDialog.Builder(activity);
                                builder.setTitle("修改密码成功").setMessage("账号密码已保存至个人相册，请注意保管")
                                        .setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
                                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming closes the caller's dialog if it is showing
                                        // and opens a new login dialog prefilled with the account.
                                        // Nothing is logged in here, so the user signs in with the
                                        // new password from that dialog.
                                        if (dialog != null) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                        HCUserDialogUtils.getInstance().createLoginDialog(activity, handler, account)
                                                .show();
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.e("HCSDK >>>>", e.toString(), true);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("forgetForSetNewPwd onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("forgetForSetNewPwd onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 快速注册
     *
     * @param activity
     * @param pwd
     */
    public void doRegisterAccount(final Activity activity, final String account, final String pwd,
                                  final Handler loginHandler, final Dialog dialog) {
        // Besides the network check, registration needs the account-protocol flag from
        // HCUtils.getIsAccountProtocol; without it the agree-protocol toast is shown and no
        // request is made.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        Log.e("HCSDK >>>>", "doRegisterAccount: " + HCUtils.getIsAccountProtocol());
        if (!HCUtils.getIsAccountProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_agree_protocol"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("username", account);
        paramsMap.put("password", pwd);
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/register", paramsMap);
        SOHttpConnection.post(activity,
                params,
                new SOCallBack.SOCommonCallBack<String>() {
                    private UserModel userModel;

                    @Override
                    public void onSuccess(String result) {
                        try {
                            String[] res = SOJsonMapper.fromJson(result);
                            SOLogUtil.d("HCSDK >>>>", res.toString());
                            if (res.length != 0) {
                                HCJSONObject object = new HCJSONObject(res[1]);
                                Log.d("HCSDK >>>>", "---doRegisterAccount---onSuccess--" + object.toString());
                                // Unlike doLogin, the password is always stored in the user model,
                                // because this method has no remember flag.
                                userModel = JSON.parseObject(object.getStringDef("userentity"), UserModel.class);
                                if (userModel != null) {
                                    userModel.setUsername(account);
                                    userModel.setPassword(pwd);
                                    HCUtils.setUserModel(userModel);
                                    HCUtils.saveUserEntityList(activity);
                                }
                                // The optional keys are handled as in doLogin: each one updates
                                // its HCUtils value only when present, and the menu list is
                                // replaced only when it is non-empty.
                                if (object.has("center")) {
                                    List<BallMenuModel> list = JSON.parseArray(object.getStringDef("center"),
                                            BallMenuModel.class);
                                    if (list != null && !list.isEmpty()) {
                                        HCUtils.setMenuModelList(list);
                                    }
                                }
                                if (object.has("notification")) {
                                    HCUtils.setAnnouncementModel(JSON.parseObject(object.getStringDef("notification"),
                                            AnnouncementModel.class));
                                }
                                if (object.has("need_identity")) {
                                    HCUtils.setNeedIdentity(object.getStringDef("need_identity"));
                                }
                                if (object.has("force_identity")) {
                                    HCUtils.setForceIdentity(object.getStringDef("force_identity"));
                                }
                                if (object.has("needbind")) {
                                    HCUtils.setNeedBind(object.getStringDef("needbind"));
                                }
                                if (object.has("identity_status")) {
                                    HCUtils.setIdentityStatus(object.getStringDef("identity_status"));
                                }
                                if (object.has("device_id")) {
                                    HCUtils.setDevice_id(activity, object.getStringDef("device_id"));
                                }
                                try {
                                    // The credentials screenshot is taken before the dialog is
                                    // built, and its exceptions are dropped without logging.
                                    PicUtils.getInstance().screenCapture(activity, account, pwd);
                                } catch (Exception e) {
                                }
                                HCDialog.Builder builder = new HCDialog.Builder(activity);
                                builder.setTitle("注册成功").setMessage("账号密码已保存至个人相册，请注意保管")
                                        .setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
                                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming sends 15507 to loginHandler, the same message
                                        // doLogin sends on success, then closes this dialog and
                                        // the caller's dialog.
                                        loginHandler.sendEmptyMessage(15507);
                                        dialogInterface.dismiss();
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("doRegisterAccount onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("doRegisterAccount onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 手机号注册
     *
     * @param activity
     * @param account  手机号码
     * @param smsCode  短信验证码
     * @param pwd      密码
     */
    public void doRegisterPhone(final Activity activity, final String account, final String smsCode,
                                final String pwd, final Handler loginHandler, final Dialog dialog) {
        // Phone registration checks the separate phone-protocol flag, not the account one, before
        // sending the phone, SMS code and password.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        if (!HCUtils.getIsPhoneProtocol()) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_agree_protocol"));
            return;
        }

        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(HCUtils.getCommonParams(activity));
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("verify_code", smsCode);
        paramsMap.put("phone", account);
        paramsMap.put("password", pwd);
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/user/phone_register", paramsMap);
        SOHttpConnection.post(activity,
                params,
                new SOCallBack.SOCommonCallBack<String>() {
                    private UserModel userModel;

                    @Override
                    public void onSuccess(String result) {
                        try {
                            String[] res = SOJsonMapper.fromJson(result);
                            SOLogUtil.i("HCSDK >>>>", res.toString(), HCUtils.isDebug);
                            if (res.length != 0) {
                                HCJSONObject object = new HCJSONObject(res[1]);
                                Log.d("HCSDK >>>>", "---doRegisterPhone---onSuccess--" + object.toString());
                                userModel = JSON.parseObject(object.getStringDef("userentity"), UserModel.class);
                                // The user model is built exactly as in doRegisterAccount, storing
                                // the phone as username and always keeping the password.
                                if (userModel != null) {
                                    userModel.setUsername(account);
                                    userModel.setPassword(pwd);
                                    HCUtils.setUserModel(userModel);
                                    HCUtils.saveUserEntityList(activity);
                                }
                                if (object.has("center")) {
                                    List<BallMenuModel> list = JSON.parseArray(object.getStringDef("center"),
                                            BallMenuModel.class);
                                    if (list != null && !list.isEmpty()) {
                                        HCUtils.setMenuModelList(list);
                                    }
                                }
                                if (object.has("notification")) {
                                    HCUtils.setAnnouncementModel(JSON.parseObject(object.getStringDef("notification"),
                                            AnnouncementModel.class));
                                }
                                if (object.has("need_identity")) {
                                    HCUtils.setNeedIdentity(object.getStringDef("need_identity"));
                                }
                                if (object.has("force_identity")) {
                                    HCUtils.setForceIdentity(object.getStringDef("force_identity"));
                                }
                                if (object.has("needbind")) {
                                    HCUtils.setNeedBind(object.getStringDef("needbind"));
                                }
                                if (object.has("identity_status")) {
                                    HCUtils.setIdentityStatus(object.getStringDef("identity_status"));
                                }
                                if (object.has("device_id")) {
                                    HCUtils.setDevice_id(activity, object.getStringDef("device_id"));
                                }
                                try {
                                    PicUtils.getInstance().screenCapture(activity, account, pwd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                HCDialog.Builder builder = new HCDialog.Builder(activity);
                                builder.setTitle("注册成功").setMessage("账号密码已保存至个人相册，请注意保管")
                                        .setCancel(SOCommonUtil.S(activity, "hc_confirm")).setCancelable(false);
                                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Confirming sends 15507 and closes the caller's dialog
                                        // only when it is non-null and still showing.
                                        loginHandler.sendEmptyMessage(15507);
                                        dialogInterface.dismiss();
                                        if (dialog != null) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                });
                                builder.create().show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("doRegisterPhone onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("doRegisterPhone onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 绑定身份证
     *
     * @param name     姓名
     * @param identity 身份证号
     */
    public void bindIdentity(final Activity activity, String name, String identity, final Handler loginHandler,
                             final Dialog dialog) {
        // Identity binding sends only app_id, platform, the current access token, the name and the
        // identity number, without the common parameters.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("real_name", name);
        paramsMap.put("identity_no", identity);
        SOHttpConnection.get(activity,
                new SORequestParams(
                        "https://api.gamesdk.example/v1/user/identity",
                        paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            final String[] res = SOJsonMapper.fromJson(result);
                            SOLogUtil.i("HCSDK >>>>", res.toString(), HCUtils.isDebug);
                            // A non-empty result closes the caller's dialog and sends 15550.
                            // Failures keep the dialog open and only show a toast, so the user can
                            // correct the input.
                            if (res.length != 0) {
                                dialog.dismiss();
                                loginHandler.sendEmptyMessage(15550);
                            }
                        } catch (Exception e) {
                            SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("bindIdentity onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("bindIdentity onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(final Activity activity, final String account, String code, final Handler loginHandler,
                          final Dialog dialog) {
        // Phone binding shares its success path with bindIdentity: it closes the dialog and sends
        // 15550.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("platform", HCUtils.getPlatform());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        // Both the phone and the code are trimmed before sending.
        paramsMap.put("phone", account.trim());
        paramsMap.put("verify_code", code.trim());
        SOHttpConnection.get(activity,
                new SORequestParams(
                        "https://api.gamesdk.example/v1/user/bind_phone", paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            final String[] res = SOJsonMapper.fromJson(result);
                            SOLogUtil.i("HCSDK >>>>", res.toString(), HCUtils.isDebug);
                            if (res.length != 0) {
                                // The current user model receives the account as passed in, not
                                // the trimmed copy sent to the server. If getUserModel returns
                                // null, the resulting exception is caught below and shown as a
                                // server error.
                                HCUtils.getUserModel().setPhone(account);
                                dialog.dismiss();
                                loginHandler.sendEmptyMessage(15550);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.i("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOToastUtil.showShort("bindPhone onHttpError: " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOToastUtil.showShort("bindPhone onCodeError: " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        HCUtils.cancelProgress();
                    }
                });
    }

    /**
     * 获取隐私政策
     *
     * @param activity 上下文Activity
     */
    public void obtainPolicy(final Activity activity, final Handler handler) {
        // No network check and no progress indicator. The parameter set is the fixed one
        // networkObtainConfig also sends: sdk_version v1, sdk_code 70, platform android, the
        // current language, sdk_module_code 1, and device_id only when one is stored.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "70");
        paramsMap.put("platform", "android");
        paramsMap.put("lang", HCUtils.getLanguage());
        if (!TextUtils.isEmpty(HCUtils.getDevice_id(activity))) {
            paramsMap.put("device_id", HCUtils.getDevice_id(activity));
        }
        paramsMap.put("sdk_module_code", "1");
        SOHttpConnection.get(activity,
                new SORequestParams(
                        "https://api.gamesdk.example/v1/privacy_policy/config",
                        paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("HCSDK >>>>", "onSuccess: " + result);
                            String[] resultStrings = SOJsonMapper.fromJson(result);
                            if (resultStrings.length != 0) {
                                // The payload at index 1 is parsed straight into PolicyModel and
                                // stored; an empty array stores nothing, and a parse failure is
                                // only logged.
                                HCUtils.setPolicyModel(JSON.parseObject(resultStrings[1],
                                        PolicyModel.class));
                            }
                        } catch (Exception e) {
                            Log.e("HCSDK >>>>", "获取Policy失败:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        Log.e("HCSDK >>>>", "获取PolicyConfig HttpError:" + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        Log.e("HCSDK >>>>", "获取PolicyConfig CodeError:" + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        // onFinished sends 15551 without checking whether a policy was stored, so
                        // the caller continues the same way after success or failure. A null
                        // handler is allowed.
                        if (handler != null) {
                            handler.sendEmptyMessage(15551);
                        }
                    }
                });
    }

    /**
     * 获得网络配置的接口
     */
    public void networkObtainConfig(final Activity activity, final Handler handler) {
        // Loads the app configuration and reports 4005 once it is stored or 4006 on any failure; a
        // null handler is allowed.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "70");
        paramsMap.put("platform", "android");
        paramsMap.put("lang", HCUtils.getLanguage());
        if (!TextUtils.isEmpty(HCUtils.getDevice_id(activity))) {
            paramsMap.put("device_id", HCUtils.getDevice_id(activity));
        }
        paramsMap.put("sdk_module_code", "1");
        SOHttpConnection.get(activity,
                new SORequestParams(
                        "https://api.gamesdk.example/v1/app/config",
                        paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress indicator is dismissed as soon as a response arrives;
                        // onFinished is left empty here.
                        HCUtils.cancelProgress();
                        try {
                            String[] res = SOJsonMapper.fromJson(result);
                            if (res.length != 0) {
                                HCJSONObject object = new HCJSONObject(res[1]);
                                // The stored ConfigModel is built key by key from the payload.
                                // Each key is read through getStringDef, except status_interval,
                                // which is read with getInt.
                                ConfigModel model = new ConfigModel();
                                model.setPassword_url(object.getStringDef("password_url"));
                                model.setAgreement_url(object.getStringDef("agreement_url"));
                                model.setPay_url(object.getStringDef("pay_url"));
                                model.setUse_randname(object.getStringDef("use_randname"));
                                model.setRandname_prefix(object.getStringDef("randname_prefix"));
                                model.setBroadcast(object.getStringDef("broadcast"));
                                model.setHeartbeat_url(object.getStringDef("heartbeat_url"));
                                model.setStatusInterval(object.getInt("status_interval"));
                                model.setService_url(object.getStringDef("service_url"));
                                // The suggest and help URLs come from getCompareStringDef, which
                                // receives the show flag key, the URL key and the value "1".
                                model.setSuggest_url(object.getCompareStringDef("show_suggest", "suggest_url", "1"));
                                model.setHelp_url(object.getCompareStringDef("show_help", "help_url", "1"));
                                model.setSwitchThird(object.getStringDef("switch_third"));
                                model.setProtocol_content(object.getStringDef("agreement"));
                                model.setCommunity_url(object.getStringDef("community_url"));
                                // isUseThirdSDK is only ever switched off here, when switch_third
                                // is exactly "0". Any other value, including an empty one, leaves
                                // the current setting untouched.
                                if (!TextUtils.isEmpty(model.getSwitchThird())) {
                                    if ("0".equals(model.getSwitchThird())) {
                                        HCUtils.isUseThirdSDK = false;
                                    }
                                }
                                // quit_config is itself a JSON string holding image and url. An
                                // empty value sets the quit model to null, so no stale quit model
                                // survives a reload.
                                String quit_config = object.getStringDef("quit_config");
                                if (!TextUtils.isEmpty(quit_config)) {
                                    HCJSONObject json = new HCJSONObject(quit_config);
                                    QuitModel quitModel = new QuitModel(json.getStringDef("image"), json.getStringDef("url"));
                                    model.setQuitModel(quitModel);
                                } else {
                                    model.setQuitModel(null);
                                }
                                // A second, direct parse of the same payload is used only to reach
                                // third_config.ttad; it is not the model stored below.
                                ConfigModel configModel = JSON.parseObject(res[1], ConfigModel.class);
                                try {
                                    // SDK types 3306 and 3327 hand orientation and rewarded to
                                    // TTAdUtils as a TTAdModel. Any other type initialises
                                    // TTADPkgConfig, taking the app id from the config and falling
                                    // back to HCUtils.getTTADID() when it is empty. Any exception,
                                    // such as a missing third_config, is logged and does not stop
                                    // the config from being stored.
                                    if (HCUtils.getSDKType() == 3306 || HCUtils.getSDKType() == 3327) {
                                        TTAdBaseModel ttAdBaseModel = configModel.getThird_config().getTtad();
                                        TTAdModel ttAdModel = new TTAdModel();
                                        ttAdModel.setOrientation(ttAdBaseModel.getOrientation());
                                        ttAdModel.setRewarded(ttAdBaseModel.getRewarded());
                                        TTAdUtils.getInstance().setTTAdModel(ttAdModel);
                                    } else {
                                        TTAdBaseModel ttAdBaseModel = configModel.getThird_config().getTtad();
                                        TTADPkgConfig.getInstance().init(activity,
                                                TextUtils.isEmpty(ttAdBaseModel.getAppId()) ? HCUtils.getTTADID() : ttAdBaseModel.getAppId(), ttAdBaseModel.getOrientation(), ttAdBaseModel.getRewarded());
                                    }
                                } catch (Exception exception) {
                                    SOLogUtil.e(TAG, "未配置广告: " + exception.getMessage());
                                }
                                // The config is stored before 4005 is sent, so handler code can
                                // read it. An empty result array sends neither 4005 nor 4006.
                                HCUtils.setConfigModel(model);
                                if (handler != null) {
                                    handler.sendEmptyMessage(4005);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("HCSDK >>>>", "networkObtainConfig Exception: " + e.toString());
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                            }
                            // Parse failures here, HTTP errors and code errors all send 4006 when
                            // a handler is given.
                            if (handler != null) {
                                handler.sendEmptyMessage(4006);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        Log.d("HCSDK >>>>", "networkObtainConfig onHttpError: " + t.getMessage());
                        if (handler != null) {
                            handler.sendEmptyMessage(4006);
                        }
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        Log.d("HCSDK >>>>", "networkObtainConfig onCodeError: " + e.getMessage());
                        if (handler != null) {
                            handler.sendEmptyMessage(4006);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * 升级
     *
     * @param mActivity
     * @param upgradeHandler
     */
    public void upgrade(final Activity mActivity, final Handler upgradeHandler) {
        // No network check. app_id is added to the map returned by getCommonParams before the
        // request is sent.
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(mActivity);
        paramsMap.put("app_id", HCUtils.getAppID());
        SOHttpConnection.get(mActivity, new SORequestParams("https://api.gamesdk.example/v1/app/upgrade", paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("HCSDK >>>>", "upgrade: " + result);
                            String[] resultStrings = SOJsonMapper.fromJson(result);
                            if (resultStrings.length != 0) {
                                HCJSONObject upgradeObject = new HCJSONObject(resultStrings[1]);
                                String title = upgradeObject.getStringDef("title");
                                String content = upgradeObject.getStringDef("description");
                                String url = upgradeObject.getStringDef("downloadUrl");
                                UpgradeModel upgradeModel = new UpgradeModel(title, content, url);
                                // A non-empty downloadUrl sends 4001 with the UpgradeModel as obj;
                                // an empty one sends 4003; parse, HTTP and code errors send 4002.
                                // An empty result array sends nothing. upgradeHandler is used
                                // without a null check, so it must be non-null.
                                if (!TextUtils.isEmpty(upgradeModel.getDownloadUrl())) {
                                    Message message = new Message();
                                    message.obj = upgradeModel;
                                    message.what = 4001;
                                    upgradeHandler.sendMessage(message);
                                } else {
                                    upgradeHandler.sendEmptyMessage(4003);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                            if (e instanceof SOServertReturnErrorException) {
                                SOToastUtil.showShort(e.getMessage());
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.S(mActivity, "hc_tip_server_error"));
                            }
                            upgradeHandler.sendEmptyMessage(4002);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        Log.d("HCSDK >>>>", "upgrade() onHttpError :" + t.getMessage());
                        upgradeHandler.sendEmptyMessage(4002);
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        Log.d("HCSDK >>>>", "upgrade() onCodeError :" + e.getMessage());
                        upgradeHandler.sendEmptyMessage(4002);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Vivo渠道信息查询
     */
    public void queryVivoChannel(final Activity activity, String channelInfo) {
        // Looks up a channel from channelInfo and, when the reply carries a non-empty channel,
        // replaces the stored channel through HCUtils.setChannel. There is no callback, so callers
        // cannot tell when or whether it changed.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("channelInfo", channelInfo);
        SOHttpConnection.get(activity, new SORequestParams("https://api.gamesdk.example/v1/vivo/query/channel", paramsMap),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("HCSDK >>>>", "queryVivoChannel: " + result);
                            String[] resultStrings = SOJsonMapper.fromJson(result);
                            if (resultStrings.length != 0) {
                                // An empty payload or the literal text "null" returns early and
                                // leaves the channel unchanged.
                                if (TextUtils.isEmpty(resultStrings[1]) || "null".equals(resultStrings[1])) {
                                    return;
                                }
                                HCJSONObject jsonObject = new HCJSONObject(resultStrings[1]);
                                if (jsonObject.has("channel")) {
                                    String channel = jsonObject.getStringDef("channel");
                                    if (!TextUtils.isEmpty(channel)) {
                                        HCUtils.setChannel(activity, channel);
                                        Log.d("HCSDK >>>>", "queryVivoChannel 设置渠道号为: " + channel);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("HCSDK >>>>", "queryVivoChannel onHttpError : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        Log.e("HCSDK >>>>", "queryVivoChannel onHttpError : " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        Log.e("HCSDK >>>>", "queryVivoChannel onCodeError : " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Oppo渠道信息查询
     */
    public void queryOppoChannel(final Activity activity, String token, final HCLoginCallback hcLoginCallback) {
        // Once the channel query has been marked done, the login callback runs at once and no
        // request is sent.
        if (HCUtils.isOPPOChannelActivate(activity)) {
            Log.d("HCSDK >>>>", "oppo channel already activate()" + HCUtils.getChannel(activity));
            hcLoginCallback.onLogin();
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("ssoid", token);
        // imei and oaid are taken from the common parameters; the ssoid is the token passed in by
        // the caller.
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/oppo/logininfo", paramsMap);
        Log.d("HCSDK >>>>", "queryOppoChannel:params " + params.getParamsStr());
        SOHttpConnection.get(activity, params,
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.d("HCSDK >>>>", "queryOppoChannel: " + result);
                            String[] resultStrings = SOJsonMapper.fromJson(result);
                            if (resultStrings.length != 0) {
                                if (TextUtils.isEmpty(resultStrings[1]) || "null".equals(resultStrings[1])) {
                                    return;
                                }
                                // The channel is marked activated as soon as a non-empty payload
                                // arrives and before it is parsed, so later calls skip the query
                                // whatever this payload holds.
                                HCUtils.setOPPOChannelActivate(activity);
                                HCJSONObject jsonObject = new HCJSONObject(resultStrings[1]);
                                String channel = jsonObject.getStringDef("channel");
                                String cid = jsonObject.getStringDef("adId");
                                // Only channel "3" changes the stored channel, and only when adId
                                // is neither "0" nor "-1". For example, channel "3" with adId
                                // "125" stores "oppo_125", while adId "-1", or any channel other
                                // than "3", keeps the current channel.
                                if ("3".equals(channel)) {
                                    if (!"0".equals(cid) && !"-1".equals(cid)) {
                                        HCUtils.setChannel(activity, "oppo_" + cid);
                                        Log.d("HCSDK >>>>", "广告用户channel id: " + HCUtils.getChannel(activity));
                                    }
                                } else {
                                    Log.d("HCSDK >>>>", "非广告用户:" + HCUtils.getChannel(activity));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("HCSDK >>>>", "queryOppoChannel onHttpError : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        Log.e("HCSDK >>>>", "queryOppoChannel onHttpError : " + t.getMessage());
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        Log.e("HCSDK >>>>", "queryOppoChannel onCodeError : " + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                        Log.e("HCSDK >>>>", "queryOppoChannel finish");
                        // onLogin is called here on every outcome, so the login flow continues
                        // whether or not the query succeeded.
                        hcLoginCallback.onLogin();
                    }
                });
    }

    /**
     * 支付生成订单
     */
    public static void makePayOrder(final HashMap<String, String> paramsMap) {
        // Static, so it works from HCUtils.getActivity() rather than a passed activity. The
        // caller's map is sent as is, with no common parameters and no network check added.
        HCUtils.showProgress(HCUtils.getActivity(), false, 0);
        final SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/h5pay/make_order", paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String[] resultStrings = SOJsonMapper.fromJson(result);
                    if (resultStrings.length != 0) {
                        // An empty payload or the literal text "null" returns without starting
                        // payment, and onFinished still closes the progress indicator.
                        if (TextUtils.isEmpty(resultStrings[1]) || "null".equals(resultStrings[1])) {
                            return;
                        }
                        HCJSONObject jsonObject = new HCJSONObject(resultStrings[1]);
                        // When out_trade_no is returned, BPActivity is started with the pay_url
                        // from the config, the order number and the original parameter map.
                        // HashMap is Serializable, so the map travels as a Serializable extra. A
                        // payload without that key ends with no message.
                        if (jsonObject.has("out_trade_no")) {
                            String orderNo = jsonObject.getString("out_trade_no");
                            Intent intent = new Intent(HCUtils.getActivity(), BPActivity.class);
                            intent.putExtra("url", HCUtils.getConfigModel().getPay_url());
                            intent.putExtra("out_trade_no", orderNo);
                            intent.putExtra("paramsMap", paramsMap);
                            HCUtils.getActivity().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e("HCSDK >>>>", e.toString(), HCUtils.isDebug);
                    if (e instanceof SOServertReturnErrorException) {
                        SOToastUtil.showShort(e.getMessage());
                    } else {
                        SOToastUtil.showShort(SOCommonUtil.S(HCUtils.getActivity(), "hc_tip_server_error"));
                    }
                }
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onHttpError : " + t.getMessage(), true);
                SOToastUtil.showShort("makePayOrder onHttpError: " + t.getMessage());
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOLogUtil.e("HCSDK >>>>", "makePayOrder onCodeError : " + e.getMessage(), true);
                SOToastUtil.showShort("makePayOrder onCodeError: " + e.getMessage());
            }
        });
    }

    /**
     * 支付查询订单
     */
    public void queryPayOrder(final String outTradeNO, final boolean isCallBack) {
        // Checks an order's status and reports it through the HCUtils callbacks; isCallBack
        // decides whether the public HCCallback hears about it.
        Log.d("HCSDK >>>>", "queryPayOrder()");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Only the order number is sent, with no app_id or common parameters.
        paramsMap.put("out_trade_no", outTradeNO);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/h5pay/query_order", paramsMap);
        SOHttpConnection.get(HCUtils.getActivity(), params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "queryPayOrder() onSuccess " + result);
                try {
                    String[] resultStrings = SOJsonMapper.fromJson(result);
                    JSONObject jsonObject = new JSONObject(resultStrings[1]);
                    if (jsonObject.has("status")) {
                        // A status of 2 or more counts as paid: status 2 or 3 reports success,
                        // while status 1 reports failure.
                        if (jsonObject.getInt("status") >= 2) {
                            // 支付成功
                            PayReportModel model = JSON.parseObject(jsonObject.toString(), PayReportModel.class);
                            // The parsed report is tagged with the queried order number before it
                            // is passed on.
                            model.setOutTradeNO(outTradeNO);
                            // 使用内部接口回调当前的支付结果
                            HCUtils.getHCInsideCallback().paySuccess(model);
                            // The inside callback is always told of a success, while the public
                            // callback is told only when isCallBack is true.
                            if (isCallBack) {
                                HCUtils.getHCCallback().paySuccess();
                            }
                            // The order number is removed through removeSendPaySuccessOrderNo only
                            // after a success; the failure branches leave it in place.
                            HCUtils.removeSendPaySuccessOrderNo(HCUtils.getActivity(), outTradeNO);
                        } else {
                            // 支付失败
                            if (isCallBack) {
                                HCUtils.getHCCallback().payFailure("");
                            }
                        }
                    } else {
                        // 服务端返回结果异常
                        if (isCallBack) {
                            HCUtils.getHCCallback().payFailure("");
                        }
                    }
                } catch (Exception e) {
                    Log.d("HCSDK >>>>", "queryPayOrder onSuccess Exception:" + e.getMessage());
                    // Every failure path, whether a parse error, a missing status, an HTTP error
                    // or a code error, calls payFailure with an empty message, and only when
                    // isCallBack is true.
                    if (isCallBack) {
                        HCUtils.getHCCallback().payFailure("");
                    }
                }
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.d("HCSDK >>>>", "queryPayOrder onHttpError:" + t.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure("");
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.d("HCSDK >>>>", "queryPayOrder onCodeError:" + e.getMessage());
                if (isCallBack) {
                    HCUtils.getHCCallback().payFailure("");
                }
            }

            @Override
            public void onFinished() {
                Log.d("HCSDK >>>>", "queryPayOrder onFinished");
            }
        });
    }

    /**
     * OPPO激活检测
     *
     * @param activity
     */
    public void reportOPPOActivate(final Activity activity) {
        // The activation flag is checked first and set only in onSuccess, so a report that fails
        // is sent again on the next call, and one that succeeds is never repeated.
        if (HCUtils.isOPPOActivate(activity)) {
            Log.d("HCSDK >>>>", "OPPO already activate()");
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        // Ten device fields are copied from the common parameters, with getCommonParams called
        // once per field.
        paramsMap.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        paramsMap.put("model", HCUtils.getCommonParams(activity).get("model"));
        paramsMap.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        paramsMap.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        paramsMap.put("network", HCUtils.getCommonParams(activity).get("network"));
        paramsMap.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        paramsMap.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/oppo/activate.php", HCUtils.nullToEmpty(paramsMap));
        Log.d("HCSDK >>>>", "reportOPPOActivate: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The response body is not inspected; any call that reaches onSuccess marks the
                // device as activated.
                HCUtils.setOPPOActivate(activity);
                Log.d("HCSDK >>>>", "reportOPPOActivate()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportOPPOActivate()  onHttpError(" + t.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportOPPOActivate()  onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * HUAWEI激活检测
     *
     * @param activity
     */
    public void reportHUAWEIActivate(final Activity activity) {
        // Follows the same pattern as reportOPPOActivate but with its own flag, so each of the two
        // activation reports is tracked separately.
        if (HCUtils.isHUAWEIActivate(activity)) {
            Log.d("HCSDK >>>>", "HUAWEI already activate()");
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        paramsMap.put("model", HCUtils.getCommonParams(activity).get("model"));
        paramsMap.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        paramsMap.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        paramsMap.put("network", HCUtils.getCommonParams(activity).get("network"));
        paramsMap.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        paramsMap.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/huawei/activate.php", HCUtils.nullToEmpty(paramsMap));
        Log.d("HCSDK >>>>", "reportHUAWEIActivate: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // As in reportOPPOActivate, reaching onSuccess is enough to set the flag; the body
                // is never read.
                HCUtils.setHUAWEIActivate(activity);
                Log.d("HCSDK >>>>", "reportHUAWEIActivate()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportHUAWEIActivate()  onHttpError(" + t.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportHUAWEIActivate()  onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * OPPO登录上报
     *
     * @param activity
     */
    public void reportOPPOLogin(final Activity activity) {
        // Unlike the activation reports, this one has no stored flag, so it is sent on every call,
        // and every outcome is only logged.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        paramsMap.put("model", HCUtils.getCommonParams(activity).get("model"));
        paramsMap.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        paramsMap.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        paramsMap.put("network", HCUtils.getCommonParams(activity).get("network"));
        paramsMap.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        paramsMap.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/oppo/login_start.php", HCUtils.nullToEmpty(paramsMap));
        Log.d("HCSDK >>>>", "reportOPPOLogin: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportOPPOLogin()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportOPPOLogin()  onHttpError(" + t.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportOPPOLogin()  onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * HUAWEI登录上报
     *
     * @param activity
     */
    public void reportHUAWEILogin(final Activity activity) {
        // Sends the same device fields as reportOPPOLogin to its own endpoint on every call; the
        // outcome is only logged.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        paramsMap.put("model", HCUtils.getCommonParams(activity).get("model"));
        paramsMap.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        paramsMap.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        paramsMap.put("network", HCUtils.getCommonParams(activity).get("network"));
        paramsMap.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        paramsMap.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/huawei/login_start.php", HCUtils.nullToEmpty(paramsMap));
        Log.d("HCSDK >>>>", "reportHUAWEILogin: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportHUAWEILogin()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportHUAWEILogin()  onHttpError(" + t.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportHUAWEILogin()  onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * OPPO登录回调上报
     *
     * @param activity
     * @param status
     */
    public void reportOPPOLoginCallBack(final Activity activity, String status) {
        // Sends the same device fields as the other reports plus message, which carries the status
        // string given by the caller.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        paramsMap.put("model", HCUtils.getCommonParams(activity).get("model"));
        paramsMap.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        paramsMap.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        paramsMap.put("network", HCUtils.getCommonParams(activity).get("network"));
        paramsMap.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        paramsMap.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        paramsMap.put("message", status);
        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/oppo/login_callback.php", HCUtils.nullToEmpty(paramsMap));
        Log.d("HCSDK >>>>", "reportOPPOLoginCallBack: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportOPPOLoginCallBack()  onSuccess");
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportOPPOLoginCallBack()  onHttpError(" + t.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportOPPOLoginCallBack()  onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * HUAWEI登录回调上报
     *
     * @param activity
     * @param status
     */
    public void reportHUAWEILoginCallBack(final Activity activity, final String status) {
        // Mirrors reportOPPOLoginCallBack with its own endpoint; status is final here so the
        // success log can include it.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("manufacturer", HCUtils.getCommonParams(activity).get("manufacturer"));
        paramsMap.put("model", HCUtils.getCommonParams(activity).get("model"));
        paramsMap.put("serial", HCUtils.getCommonParams(activity).get("serial"));
        paramsMap.put("mac_address", HCUtils.getCommonParams(activity).get("mac_address"));
        paramsMap.put("imei", HCUtils.getCommonParams(activity).get("imei"));
        paramsMap.put("imei2", HCUtils.getCommonParams(activity).get("imei2"));
        paramsMap.put("oaid", HCUtils.getCommonParams(activity).get("oaid"));
        paramsMap.put("network", HCUtils.getCommonParams(activity).get("network"));
        paramsMap.put("os_version", HCUtils.getCommonParams(activity).get("os_version"));
        paramsMap.put("kid", HCUtils.getCommonParams(activity).get("kid"));
        paramsMap.put("message", status);
        SORequestParams params = new SORequestParams("https://rd.gamesdk.example/huawei/login_callback.php", HCUtils.nullToEmpty(paramsMap));
        Log.d("HCSDK >>>>", "reportHUAWEILoginCallBack: " + params.getParamsStr());
        SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("HCSDK >>>>", "reportHUAWEILoginCallBack()  onSuccess: " + status);
            }

            @Override
            public void onHttpError(Throwable t, boolean isOnCallback) {
                Log.e("HCSDK >>>>", "reportHUAWEILoginCallBack()  onHttpError(" + t.getMessage() + ")");
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "reportHUAWEILoginCallBack()  onCodeError(" + e.getMessage() + ")");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上报JPushRid
     *
     * @param activity
     * @param rid
     */
    public void reportJPushRid(final Activity activity, String rid) {
        // The rid and the current access token are added to the common parameters; the outcome is
        // only logged, so callers get no success or failure signal.
        HashMap<String, String> paramsMap = HCUtils.getCommonParams(activity);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("rid", rid);
        SORequestParams params = new SORequestParams("https://api.gamesdk.example/v1/jpush/rid", paramsMap);
        SOHttpConnection.get(activity, params,
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        SOLogUtil.d(TAG, "reportJPushRid() onSuccess: " + result);
                    }

                    @Override
                    public void onHttpError(Throwable t, boolean isOnCallback) {
                        SOLogUtil.d(TAG, "reportJPushRid() onHttpError: (" + t.getMessage() + ")");
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        SOLogUtil.d(TAG, "reportJPushRid() onCodeError: (" + e.getMessage() + ")");
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
}
