/*
 * Base class for a game platform SDK: it runs startup (device ID lookup, update check,
 * activation), login and payment flows, and role reporting, and shows the floating menu ball.
 * init() must run first because it stores the static Activity that almost every other path uses.
 * startInit() starts the update check, and its handler's final message calls nextInit(), which
 * starts two long-lived workers. The request thread drains the shared mRequestModels queue with
 * timed retries, and the heartbeat thread polls anti-addiction data. Login ends in a chain of
 * dialogs that finishes in loginSuccess(), which enables the heartbeat. Subclasses supply the
 * third-party login, pay, ad and config hooks.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.a.ForumWebActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.c.HCBallMoveCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.invoke.jpush.JPUSHPkgConfig;
import com.ixtano.hc.invoke.ttad.TTADPkgConfig;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RequestModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.m.UpgradeModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUserDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.OaidHelper;
import com.ixtano.hc.u.ThreadManager;
import com.ixtano.hc.v.HintRadioButton;
import com.ixtano.hc.v.MenuBallImageView;
import com.ixtano.hc.v.SwitchBall;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.http.SOCallBack;
import com.ixtano.util.http.SOHttpConnection;
import com.ixtano.util.http.SOJsonMapper;
import com.ixtano.util.http.SOMiddleJsonObject;
import com.ixtano.util.http.SOMiddleJsonResult;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.http.SOServertReturnErrorException;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.network.SONetworkUtil;
import com.ixtano.util.string.SOStringUtil;
import com.ixtano.util.toast.SOToastUtil;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;
import com.xipu.common.ttad.utils.TTAdKeyUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every Handler field in this class uses the no-argument Handler constructor, which binds it to
 * the Looper of the constructing thread. An instance must therefore be created on a thread with a
 * Looper, normally the main thread, or construction throws.
 */
public abstract class BSDK implements ISDK {

    /**
     * Static and shared by all instances. It is set in init() and read by the handlers, the worker
     * threads and the ball views, so calling any of those before init() dereferences null.
     */
    protected static Activity mActivity;
    /**
     * Tags stored in each RequestModel so that sendRequest() can tell which kind of report a
     * response belongs to. Only the activate and pay-success tags get special response handling;
     * the others are simply sent.
     */
    private String THREAD_NAME_ACTIVATE = "activate";
    private String THREAD_NAME_CREATE_ROLE = "createRole";
    private String THREAD_NAME_LOGIN_ROLE = "loginRole";
    private String THREAD_NAME_UPGRADE_ROLE = "upgradeRole";
    private String THREAD_NAME_SEND_PAY_SUCCESS = "sendPaySuccess";

    /**
     * Attempts made by the current channel query. It is capped at 3 in queryChannelTask() and
     * reset to 0 only on success.
     */
    private int queryChannelCount = 0;

    /**
     * Holds whichever HCDialog was shown last, either the exit prompt or a text announcement, so
     * that dismissDialog() can close it.
     */
    private HCDialog hcDialog;
    private HCDialog checkUpgradeDialog; //检查更新对话框
    private HCLoginDialog loginDialog; //登录对话框

    /**
     * The ball views are static, so a second BSDK instance shares and replaces the same ball. The
     * RelativeLayout field is used by both the SDK ball and the switch ball paths.
     */
    private static ViewGroup mBallIVRoot;//mBallIV 的根布局
    private static RelativeLayout mBallIVRl;//mBallIV 的相对布局
    private static MenuBallImageView mBallIV;//主球
    private static MenuBallImageView mMenuView;

    /**
     * Refreshed by the heartbeat thread from HCUtils on every loop, so a changed interval or
     * heartbeat URL takes effect on the next cycle.
     */
    private ConfigModel mConfig;// 服务器配置

    /**
     * Report queue that UI-thread callers append to and that the single request thread consumes
     * from the head. The synchronized wrapper makes each individual add, get or remove atomic.
     */
    private static List<RequestModel> mRequestModels = Collections.synchronizedList(new ArrayList<RequestModel>());//数据上报请求列表

    /**
     * Kept after a third-party login and later reused in handlerPaySuccessOrder() as the base
     * parameters of pay-success reports.
     */
    private static HashMap<String, String> mThirdLoginMaps;//第三方登录返回的参数

    /**
     * Incremented for each menu item shown with a badge and decremented when a menu item is
     * clicked.
     */
    private static int badgeCount = 0; //控制球右上角的小红点

    /**
     * The flags are static, so they survive a new BSDK instance within the same process. isInitSDK
     * and isCheckUpdate are cleared again by updateLanguage(); isRunThread is never cleared, so
     * the two worker threads start at most once per process.
     */
    protected static boolean isCheckUpdate;//检查更新是否完成
    private static boolean isInitSDK;// 是否初始化游戏SDK完成
    private static boolean isRunThread;// 上报线程和心跳线程是否已开启
    private static boolean isLogin;// 是否登录完成
    /**
     * Host map taken from the AppModel in init(); the pay-success endpoint is looked up here under
     * the key "send_pay_success".
     */
    private static HashMap<String, String> mHosts;// host地址

    /**
     * Order number of the most recent pay() response. handlerPaySuccessOrder() compares it against
     * each pending order to decide whether a failed delivery should reach the game's payFailure
     * callback.
     */
    protected static String mOutTradeNo; // 订单号

    //切换球的参数
    private int mLocation;
    /**
     * Switch-ball position read in init(). initShowThirdBall() does nothing while either location
     * or percent is negative.
     */
    private float mPercent;
    private static SwitchBall mSwitchBall;

    /**
     * 延迟执行检查更新
     */
    private Handler delayHandler = new Handler();

    /**
     * 检查更新对话框
     */
    private Handler upgradeHandler = new Handler() {
        // Receives the outcome of HCNetWorkUtils.upgrade(). 4001 shows the update dialog built
        // from the UpgradeModel. 4002 shows the check-update dialog, which is given this same
        // handler. 4003 marks the check as finished, dismisses any update dialog and continues
        // into nextInit(). Startup therefore only proceeds once 4003 arrives.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4001) {//显示更新对话框
                checkUpgradeDialog = HCCommonDialogUtils.createUpgradeDialog(mActivity, (UpgradeModel) msg.obj);
                checkUpgradeDialog.show();
            } else if (msg.what == 4002) {
                checkUpgradeDialog = HCCommonDialogUtils.createCheckUpgradeDialog(mActivity, upgradeHandler);
                checkUpgradeDialog.show();
            } else if (msg.what == 4003) {//继续进行初始化操作
                isCheckUpdate = true;
                if (checkUpgradeDialog != null) {
                    checkUpgradeDialog.dismiss();
                }
                nextInit();
            }
        }
    };


    /**
     * Startup entry point, to be called after init(). It requests a device OAID only when none is
     * stored yet and none has been returned, reports privacy consent straight to the game
     * callback, and runs the subclass and third-party initialisation. It then shows a progress
     * indicator for 2000 ms before starting the update check, whose result drives upgradeHandler.
     */
    public void startInit() {
        SOLogUtil.d("startInit");
        // A failure while fetching the OAID is logged and swallowed, so startup continues without
        // it.
        try{
            if (!TextUtils.isEmpty(HCUtils.getOaid()) || HCUtils.isIsReturnOaid()) {
                //已获取到oaid
            }else {
                OaidHelper oaidHelper = new OaidHelper();
                oaidHelper.getDeviceOaid(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HCSDK >>>>", "Oaid initialization failed");
        }
        // Cleared here so that the flag only turns true once upgradeHandler receives message 4003
        // for this run.
        isCheckUpdate = false;
        //调用隐私,直接调用同意隐私接口
        getCallback().onAgreePrivacy();

        initYingHeSDK(mActivity);//同意隐私后的初始化
        //第三方初始化
        HCUtils.initThirdSDK(mActivity);
        //显示签名
        Log.e("HCSDK >>>>", "APK SHA1为:" + TTAdKeyUtils.getSha1(mActivity));
        Log.e("HCSDK >>>>", "APK SHA256为:" + TTAdKeyUtils.getSignInfo(mActivity, "SHA256"));

        HCUtils.showProgress(mActivity, false, 0);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HCUtils.cancelProgress();
                //发送请求配置
                HCNetWorkUtils.getInstance().upgrade(mActivity, upgradeHandler);
            }
        }, 2000);
    }


    /**
     * Stores the Activity and hosts in static fields and registers the Activity with
     * ActivityUtils, so that exit() can later finish it. It also reads the saved switch-ball
     * position and loads the AppModel configuration. It makes no network calls; startInit() does
     * that.
     */
    @Override
    public void init(Activity mActivity, AppModel appModel) {
        Log.d("HCSDK >>>>", "BSDK init()");
        BSDK.mActivity = mActivity;
        ActivityUtils.getInstance().addActivity(mActivity);
        BSDK.mHosts = appModel.getHosts();
        this.mLocation = HCUtils.getSwitchBallLocation();
        this.mPercent = HCUtils.getSwitchBallPercent();

        HCUtils.loadAppModelConfig(mActivity, appModel);
    }

    /**
     * 初始化游戏SDK
     */
    private void nextInit() {

        // Runs once per isInitSDK cycle. updateLanguage() clears the flag, so a language change
        // runs activation, the user list load and the config check again. The worker threads stay
        // guarded by isRunThread and are not started a second time.
        if (!isInitSDK) {

            //是否为H5，是就查询渠道
            if (HCUtils.isH5()) queryChannel();
            //激活
            activate(mActivity);
            //读取用户列表
            loadUserInfo(mActivity);
            // Both workers loop forever, so starting them again would double every report and
            // every heartbeat; this flag prevents that.
            if (!isRunThread) {
                //开启数据上报线程
                runRequestThread(mActivity);

                //开启心跳,防沉迷
                sendHeartbeat();
                isRunThread = true;
            }

            //校验config配置表
            checkConfigData(mActivity);

            // Set only after all steps have been queued or started. The network work itself runs
            // asynchronously, so this does not mean activation has succeeded.
            isInitSDK = true;
            Log.d("HCSDK >>>>", "BSDK is already init");

        }


    }

    @Override
    public void loadUserInfo(final Activity activity) {
        HCUtils.loadUserList(activity);
    }

    /**
     * 发送查询渠道handler
     */
    private Handler queryChannelHandler = new Handler() {
        // Drives the channel query as a small state machine on the main thread. 15504 tries again
        // (or fails once 3 attempts are used), 15505 reports the generated H5 URL after success,
        // and 15506 reports failure to the game.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15504)
                queryChannelTask();
            else if (msg.what == 15505) {
                //修改当前url为首页url
                queryChannelCount = 0;
                getCallback().queryH5Success(HCUtils.generateUrl(mActivity));
            } else if (msg.what == 15506) {
                getCallback().queryH5Failure();
            }
        }
    };

    /**
     * Starts the query through the handler rather than directly, so every attempt and retry runs
     * queryChannelTask() on the handler's thread.
     */
    public void queryChannel() {
        queryChannelHandler.sendEmptyMessage(15504);
    }

    /**
     * Each call spends one of three attempts. Trace: attempt 1 fails with count=1, then attempt 2
     * with count=2, then attempt 3 with count=3, which shows a toast and posts 15504. The next
     * call sees count>=3 and posts 15506. Because the count is reset only on success, a later
     * queryChannel() after three failures goes straight to failure.
     */
    private void queryChannelTask() {
        if (queryChannelCount >= 3) {
            queryChannelHandler.sendEmptyMessage(15506);
            return;
        }

        queryChannelCount++;

        HashMap<String, String> map = HCUtils.getCommonParams(mActivity);
        map.put("app_id", HCUtils.getAppID());
        SORequestParams params = new SORequestParams("https://api.platform.example/v1/device/query_channel", map);
        SOHttpConnection.get(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    //解析
                    String[] strs = SOJsonMapper.fromJson(s);
                    JSONObject result = new JSONObject(strs[1]);//返回结果
                    HCConfigInfo.GAME_BASE_URL = result.optString("h5base");
                    //通知成功
                    queryChannelHandler.sendEmptyMessage(15505);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Toasts appear only on the final attempt. A server-reported error shows its
                    // own message; any other parse failure shows the localized generic server
                    // error.
                    if (queryChannelCount >= 3) {
                        if (!(e instanceof SOServertReturnErrorException))
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_tip_server_error"));
                        else SOToastUtil.showLong(e.getMessage());
                    }
                    queryChannelHandler.sendEmptyMessage(15504);
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                // Every transport or status failure posts 15504. The retry then happens
                // immediately, with no delay between attempts.
                queryChannelHandler.sendEmptyMessage(15504);
                if (queryChannelCount >= 3) {
                    SOToastUtil.showShort("queryChannelTask onHttpError(): " + throwable.getMessage());
                }
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                queryChannelHandler.sendEmptyMessage(15504);
                if (queryChannelCount >= 3) {
                    SOToastUtil.showShort("queryChannelTask onCodeError(): " + e.getMessage());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 发送心跳 Thread
     */
    private synchronized void sendHeartbeat() {
        // Starts a pool thread that loops for the life of the process. It POSTs a heartbeat only
        // while HCUtils.isIsStart() is true, an access token exists and a config has been loaded.
        // isIsStart() becomes true in loginSuccess() and is switched off by anti-addiction message
        // 4008.
        try {
            ThreadManager.getInstance().getFixedPoolThread().execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        mConfig = HCUtils.getConfigModel();
                        // While any condition is false, the loop only sleeps, so heartbeats resume
                        // on their own once the user logs in.
                        if (HCUtils.isIsStart() && !TextUtils.isEmpty(HCUtils.getAccesstoken()) && mConfig != null) {
                            Log.d("sendHeartbeat()","sendHeartbeat() sending");
                            HashMap<String, String> map = HCUtils.getCommonParams(mActivity);
                            map.put("app_id", HCUtils.getAppID());
                            map.put("accesstoken", HCUtils.getAccesstoken());
                            // The RequestModel here only builds the URL and encoded parameters; it
                            // is never queued, so heartbeats are not retried by the request
                            // thread.
                            RequestModel requestModel = new RequestModel(mConfig.getHeartbeat_url(), map, THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
                            SORequestParams params = new SORequestParams(requestModel.getUrl(), requestModel.getParams());

                            HttpsURLConnection conn = null;
                            try {
                                URL url = new URL(params.getUrl());
                                conn = (HttpsURLConnection) url.openConnection();
                                conn.setRequestMethod("POST");
                                conn.setDoOutput(true);
                                conn.setUseCaches(false);
                                conn.setConnectTimeout(8000);
                                conn.setReadTimeout(8000);
                                // The parameters are written as the raw POST body using the
                                // platform default charset, because getBytes() is called without a
                                // charset.
                                if (params.getParamsStr() != null) {
                                    OutputStream os = conn.getOutputStream();
                                    os.write(params.getParamsStr().getBytes());
                                    os.flush();
                                    os.close();
                                }
                                int code = conn.getResponseCode();
                                StringBuilder builder = SOHttpConnection.obtainDatas(conn);
                                SOLogUtil.d("XiPuSDKHBMImpl.onRunSDKHeartBeat()" + "\n" + "url:" + url + "\n" + "Tag: " + requestModel.getTag() + "\n" + "code: " + code + "\n" + "msg: " + builder.toString());
                                // On HTTP 200, element 1 of the parsed body supplies alert_text,
                                // is_quit and hour for a new AntiAddictionModel. Message 4009 then
                                // shows the alert on the main thread, and the dialog is skipped
                                // when the alert text is empty.
                                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                                    //解析防沉迷数据
                                    String[] strs = SOJsonMapper.fromJson(builder.toString());
                                    HCJSONObject jsonObject = new HCJSONObject(strs[1]);
                                    HCUtils.setAntiAddictionModel(new AntiAddictionModel(jsonObject.getStringDef("alert_text"), jsonObject.getInt("is_quit"), jsonObject.getStringDef("hour")));
                                    Log.d("sendHeartbeat()", HCUtils.getAntiAddictionModel().getAlert_text());
                                    if (HCUtils.isIsStart()) antiAddictionHandler.sendEmptyMessage(4009);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("sendHeartbeat()", "Exception: " + e.getMessage());
                            } finally {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            }
                        }

                        try {
                            // The server interval is in seconds; for example, a status interval of
                            // 60 sleeps 60 * 1000 = 60000 ms. With no config the loop waits 10 s
                            // before it checks again.
                            if (mConfig != null) {
                                Log.d("sendHeartbeat()", "success mConfig " + mConfig.getStatusInterval());
                                Thread.sleep(mConfig.getStatusInterval() * 1000);//毫秒
                            } else {
                                Thread.sleep(10000);
                                Log.d("sendHeartbeat()", "success Thread sleep 10s");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Thread.sleep(100000);
                                Log.d("sendHeartbeat()", "Thread sleep 1 Exception " + e.getMessage());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Log.d("sendHeartbeat()", "Thread sleep 2 Exception" + e.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sendHeartbeat()", "create FixedPoolThread Exception " + e.getMessage());
        }


    }

    /**
     * 激活方法
     */
    @Override
    public void activate(Activity activity) {

        //游戏是否已经激活
        if (HCUtils.isActivate(activity)) {
            Log.d("HCSDK >>>>", "BSDK already activate()");
            return;
        }
        // Activation is skipped when the device is already marked activated or when there is no
        // network; it is not retried automatically in the no-network case. Otherwise it is queued
        // for the request thread rather than sent here.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        Log.d("HCSDK >>>>", "BSDK activate()");

        HashMap<String, String> map = new HashMap<>();
        map.putAll(HCUtils.getCommonParams(activity));
        map.put("app_id", HCUtils.getAppID());

        Log.d("HCSDK >>>>", "activate app_id: " + HCUtils.getAppID());

        String url = "";
        // Third-party and own-SDK builds activate against different endpoints; sendRequest()
        // treats both alike through the activate tag.
        if (HCUtils.isUseThirdSDK) {
            url = "https://api.platform.example/v1/third/activate";
        } else {
            url = "https://api.platform.example/v1/device/activate";
        }
        RequestModel requestModel =
                new RequestModel(url, map, THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
        Log.d("HCSDK >>>>", "activate params: " + requestModel.getParams());
        mRequestModels.add(requestModel);
    }

    /**
     * 登录方法
     */
    @Override
    public void login(final Activity activity) {
        // isLogin records that login was requested at least once, so onNewIntent() can reopen
        // login while no user is set.
        Log.d("HCSDK >>>>", "BSDK login()");
        isLogin = true;
        if (HCUtils.isUseThirdSDK) UseThirdSDKLogin(activity);//第三方SDK登录
        else {//自身SDK登录
            this.loginDoSelf(activity);
        }
    }

    /**
     * Shows the SDK's own login dialog, wired to loginHandler, which receives its results (15507
     * success, 15508 show again, 15550 next dialog).
     */
    protected void loginDoSelf(Activity activity) {
        loginDialog = HCUserDialogUtils.getInstance().createLoginDialog(activity, loginHandler, null);
        loginDialog.show();
    }

    /**
     * 使用第三方登录
     */
    public abstract void UseThirdSDKLogin(Activity activity);

    /**
     * 支付方法
     *
     * @param activity
     * @param roleEntity
     * @param paramsMap
     */
    @Override
    public void pay(final Activity activity, RoleModel roleEntity, final HashMap<String, String> paramsMap) {
        // Builds the order parameters by merging the common parameters and role fields into the
        // caller's map, so the caller's map is modified. A third-party build then requests an
        // order and hands off either to the pay page or to UseThirdSDKPay(). An own-SDK build
        // signs the map and lets HCNetWorkUtils place the order.
        Log.d("HCSDK >>>>", "BSDK pay()");
        if (roleEntity == null) {
            SOToastUtil.showShort("pay() roleModel is null");
            Log.d("HCSDK >>>>", "BSDK pay() roleModel is null");
            return;
        }

        // The amount is read before the common parameters are merged in, so only the
        // caller-supplied value is signed; a missing value becomes "" inside the signature string.
        final String amount = TextUtils.isEmpty(paramsMap.get("amount")) ? "" : paramsMap.get("amount");
        paramsMap.putAll(HCUtils.getCommonParams(activity));

        //必填参数
        final String timestamp = "" + (int) (System.currentTimeMillis() / 1000);
        paramsMap.put("app_id", HCUtils.getAppID());
        paramsMap.put("accesstoken", HCUtils.getAccesstoken());
        paramsMap.put("server_id", roleEntity.getServerid());
        paramsMap.put("server_name", roleEntity.getServername());
        paramsMap.put("role_id", roleEntity.getRoleid());
        paramsMap.put("role_name", roleEntity.getRolename());
        paramsMap.put("role_level", roleEntity.getRolelevel());
        paramsMap.put("vip_level", roleEntity.getViplevel());
        paramsMap.put("remainder", roleEntity.getRemainder());

        paramsMap.put("timestamp", timestamp);

        if (HCUtils.isUseThirdSDK) {

            HCUtils.showProgress(activity, false, 0);
            paramsMap.put("app_id", HCUtils.getAppID());
            // The openid to sign is taken from "openid", and is replaced by "third_openid" only
            // when openid is non-empty and that key exists. The signature is an MD5 over
            // "openid=…&amount=…&app_id=…&timestamp=…" in this fixed order.
            String openid = "";
            if (paramsMap.containsKey("openid")) openid = paramsMap.get("openid");
            if (!TextUtils.isEmpty(openid) && paramsMap.containsKey("third_openid"))
                openid = paramsMap.get("third_openid");
            paramsMap.put("thirdsdk", "" + HCUtils.getSDKType());

            final String sign = SOStringUtil.Md5("openid=" + openid + "&" +"amount=" + amount + "&" +"app_id=" + HCUtils.getAppID() + "&" +"timestamp=" + timestamp);

            paramsMap.put("sign", sign);

            SORequestParams params = new SORequestParams("https://api.platform.example/v1/third/pay", paramsMap);
            SOHttpConnection.get(activity, params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("HCSDK >>>>", "pay() onSuccess: " + s);
                    try {
                        String statuses[] = SOJsonMapper.fromJson(s);
                        // An empty result array does nothing at all: there is no toast and no
                        // callback, and onFinished still hides the progress indicator.
                        if (statuses.length != 0) {
                            if (!TextUtils.isEmpty(statuses[1]) && !"null".equals(statuses[1])) {
                                HCJSONObject jsonObject = new HCJSONObject(statuses[1]);

                                // A "url" in the response opens BPActivity with the full parameter
                                // map and the order number. out_trade_no is preferred, and
                                // _out_trade_no is used as a fallback; if neither exists, the pay
                                // page receives "".
                                if (jsonObject.has("url")) {
                                    final String url = jsonObject.getStringDef("url");
                                    mOutTradeNo = "";

                                    if (jsonObject.has("out_trade_no"))
                                        mOutTradeNo = jsonObject.getStringDef("out_trade_no");
                                    else if (jsonObject.has("_out_trade_no"))
                                        mOutTradeNo = jsonObject.getStringDef("_out_trade_no");

                                    Intent intent = new Intent(activity, BPActivity.class);
                                    intent.putExtra("paramsMap", paramsMap);
                                    intent.putExtra("out_trade_no", mOutTradeNo);
                                    intent.putExtra("url", url);
                                    activity.startActivity(intent);
                                } else if (jsonObject.has("out_trade_no")) {

                                    mOutTradeNo = jsonObject.getStringDef("out_trade_no");
                                    final HashMap<String, String> thirdPayParams = new HashMap<String, String>();

                                    if (HCUtils.getSDKType() == 3306 || HCUtils.getSDKType() == 3327) {
                                        thirdPayParams.put("product_id", paramsMap.get("product_id"));
                                        thirdPayParams.put("callback", paramsMap.get("callback"));
                                    }

                                    thirdPayParams.put("out_trade_no", mOutTradeNo);
                                    if (jsonObject.has("third_result"))
                                        thirdPayParams.put("third_result", jsonObject.getStringDef("third_result"));//第三方需要用到的结果
                                    if (jsonObject.has("coin_amount"))
                                        thirdPayParams.put("coin_amount", jsonObject.getStringDef("coin_amount"));

                                    UseThirdSDKPay(activity, thirdPayParams);
                                }
                            } else {
                                SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_server_error"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HCSDK >>>>", "pay() 解析异常" + e.getMessage());
                        if (!(e instanceof SOServertReturnErrorException))
                            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "xp_tip_server_error"));
                        else SOToastUtil.showShort(e.getMessage());
                    }
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    Log.e("HCSDK >>>>", "onHttpError() pay:" + throwable.getMessage());
                    SOToastUtil.showShort("pay onHttpError: " + throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    Log.e("HCSDK >>>>", "onCodeError() pay:" + e.getMessage());
                    SOToastUtil.showShort("pay onCodeError: " + e.getMessage());
                }

                @Override
                public void onFinished() {
                    Log.e("HCSDK >>>>", "支付接口回调结束");
                    HCUtils.cancelProgress();
                }
            });

        } else {

            // The own-SDK signature uses the access token in place of openid, again in the fixed
            // order accesstoken, amount, app_id, timestamp.
            final String sign = SOStringUtil.Md5("accesstoken="+HCUtils.getAccesstoken()+"&"+"amount="+amount+"&"+"app_id="+HCUtils.getAppID()+"&"+"timestamp="+timestamp);
            paramsMap.put("sign", sign);
            //自己SDK走自己的支付逻辑
            HCNetWorkUtils.getInstance().makePayOrder(paramsMap);
        }
    }

    /**
     * 使用第三方支付
     */
    public abstract void UseThirdSDKPay(Activity activity, HashMap<String, String> params);

    /**
     * 发送第三方登陆后返回的UID
     *
     * @param activity
     * @param params
     */
    @Override
    public void sendLoginUID(final Activity activity, final HashMap<String, String> params, final int sdkType) {
        // Keeps the third-party login parameters in the static map. They are extended with common
        // parameters and reused later as the base of pay-success reports.
        mThirdLoginMaps = params;//第三方登录参数
        this.sendLoginUID(sdkType);

    }

    /**
     * Public so that subclasses and login flows can post to it. It always hides the progress
     * indicator first; 15502 then finishes login through loginSuccess() and 15503 reports
     * loginFailure with an empty message.
     */
    public Handler sendLoginUIDHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HCUtils.cancelProgress();
            if (msg.what == 15502) {
                loginSuccess();
            } else if (msg.what == 15503)
                loginFailure("");
        }
    };

    /**
     * Sends the stored third-party login parameters to the platform. On success it builds the user
     * from "userentity", stores device_id and the centre menu list when present, and posts 15502;
     * on any failure it posts 15503. An empty result array posts nothing, so neither callback
     * fires.
     */
    private void sendLoginUID(final int sdkType) {
        mThirdLoginMaps.putAll(HCUtils.getCommonParams(mActivity));
        mThirdLoginMaps.put("app_id", HCUtils.getAppID());

        SORequestParams requestParams = new SORequestParams("https://api.platform.example/v1/third/login", mThirdLoginMaps);
        SOHttpConnection.get(mActivity, requestParams, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.d("HCSDK >>>>", "BSDK sendLoginUID() :" + s);
                    String statuses[] = SOJsonMapper.fromJson(s);
                    if (statuses.length == 0) {
                        //nothing to do
                    } else if (!TextUtils.isEmpty(statuses[1]) && !"null".equals(statuses[1])) {
                        JSONObject jsonObject = new JSONObject(statuses[1]);
                        //创建用户
                        UserModel userModel = JSON.parseObject(jsonObject.getString("userentity"), UserModel.class);

                        if (jsonObject.has("device_id"))
                            HCUtils.setDevice_id(mActivity, jsonObject.getString("device_id"));
                        // account_type is copied from the request's third_type because the
                        // response object does not carry it. SDK type 3302 saves through the
                        // subclass's saveUserInfo(); all other types use
                        // HCUtils.saveUserEntityList().
                        if (userModel != null) {
                            userModel.setAccount_type(mThirdLoginMaps.get("third_type"));
                            HCUtils.setUserModel(userModel);
                            if (sdkType == 3302) saveUserInfo(mActivity);
                            else HCUtils.saveUserEntityList(mActivity);
                            //中心菜单数据
                            if (jsonObject.has("center")) {

                                List<BallMenuModel> menuEntityList = JSON.parseArray(jsonObject.optString("center"), BallMenuModel.class);
                                // The menu list is replaced only when the response holds at least
                                // one item, so an empty "center" array keeps the previous menu.
                                if (menuEntityList != null && menuEntityList.size() > 0)
                                    HCUtils.setMenuModelList(menuEntityList);
                            }
                            sendLoginUIDHandler.sendEmptyMessage(15502);

                        } else {
                            SOToastUtil.showShort("sendLoginUID() userModel == null");
                            sendLoginUIDHandler.sendEmptyMessage(15503);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SOToastUtil.showShort("sendLoginUID() Exception: " + e.getMessage());
                    sendLoginUIDHandler.sendEmptyMessage(15503);

                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                Log.e("HCSDK >>>>", "HttpError sendLoginUID():" + throwable.getMessage());
                SOToastUtil.showShort("sendLoginUID() onHttpError: " + throwable.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                Log.e("HCSDK >>>>", "CodeError sendLoginUID():" + e.getMessage());
                SOToastUtil.showShort("sendLoginUID() onCodeError: " + e.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 创建角色
     *
     * @param activity
     * @param roleEntity
     */
    @Override
    public void createRole(Activity activity, RoleModel roleEntity) {
        // Role reports have to pass four gates in order: network available, user logged in, every
        // role field present, and the same event not already recorded. Only then is the request
        // queued for the request thread.
        Log.d("HCSDK >>>>", "BSDK createRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }

        if (verifyRole(roleEntity)) {
            if (HCUtils.isDebug) SOToastUtil.showLong("createRole() RoleEntity parameter is not complete");
            return;
        }

        // The role is recorded as reported before the request is even queued, so if the request is
        // later dropped, the same create event is not queued again.
        if (verificationOrSet(activity, "createRole", roleEntity)) return;

        HashMap<String, String> map = HCUtils.getCommonParams(activity);
        map.put("app_id", HCUtils.getAppID());
        map.put("accesstoken", HCUtils.getAccesstoken());
        map.put("server_id", roleEntity.getServerid());
        map.put("server_name", roleEntity.getServername());
        map.put("role_id", roleEntity.getRoleid());
        map.put("role_name", roleEntity.getRolename());
        map.put("role_level", roleEntity.getRolelevel());
        map.put("vip_level", roleEntity.getViplevel());
        map.put("remainder", roleEntity.getRemainder());
        RequestModel requestModel = new RequestModel("https://api.platform.example/v1/user/create_role", map, THREAD_NAME_CREATE_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    /**
     * 登录角色
     *
     * @param activity
     * @param roleEntity
     */
    @Override
    public void loginRole(Activity activity, RoleModel roleEntity) {
        // Unlike createRole() and upgradeRole(), role login skips verificationOrSet(), so every
        // call queues a new report.
        Log.d("HCSDK >>>>", "BSDK loginRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }

        if (verifyRole(roleEntity)) {
            if (HCUtils.isDebug) SOToastUtil.showLong("loginRole() RoleEntity parameter is not complete");
            return;
        }

        HashMap<String, String> map = HCUtils.getCommonParams(activity);
        map.put("app_id", HCUtils.getAppID());
        map.put("accesstoken", HCUtils.getAccesstoken());
        map.put("server_id", roleEntity.getServerid());
        map.put("server_name", roleEntity.getServername());
        map.put("role_id", roleEntity.getRoleid());
        map.put("role_name", roleEntity.getRolename());
        map.put("role_level", roleEntity.getRolelevel());
        map.put("vip_level", roleEntity.getViplevel());
        map.put("remainder", roleEntity.getRemainder());
        RequestModel requestModel = new RequestModel("https://api.platform.example/v1/user/role_login", map, THREAD_NAME_LOGIN_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    /**
     * 升级角色
     *
     * @param activity
     * @param roleEntity
     */
    @Override
    public void upgradeRole(Activity activity, RoleModel roleEntity) {
        Log.d("HCSDK >>>>", "BSDK upgradeRole()");
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_network"));
            return;
        }
        if (HCUtils.getUserModel() == null) {
            SOToastUtil.showShort(SOCommonUtil.getRes4LocaleStr(activity, "hc_tip_user_not_login"));
            return;
        }

        if (verifyRole(roleEntity)) {
            if (HCUtils.isDebug) SOToastUtil.showLong("upgradeRole() RoleEntity parameter is not complete");
            return;
        }

        // The dedupe key includes the role level, so each distinct level is reported once; the
        // same level reported twice is ignored.
        if (verificationOrSet(activity, "upgradeRole", roleEntity)) return;

        HashMap<String, String> map = HCUtils.getCommonParams(activity);
        map.put("app_id", HCUtils.getAppID());
        map.put("accesstoken", HCUtils.getAccesstoken());
        map.put("server_id", roleEntity.getServerid());
        map.put("server_name", roleEntity.getServername());
        map.put("role_id", roleEntity.getRoleid());
        map.put("role_name", roleEntity.getRolename());
        map.put("role_level", roleEntity.getRolelevel());
        map.put("vip_level", roleEntity.getViplevel());
        map.put("remainder", roleEntity.getRemainder());

        RequestModel requestModel = new RequestModel("https://api.platform.example/v1/user/role_upgrade", map, THREAD_NAME_UPGRADE_ROLE, System.currentTimeMillis(), 0);
        mRequestModels.add(requestModel);
    }

    @Override
    public void splash(Activity activity) {

    }

    @Override
    public void identity(Activity activity) {
        Log.d("HCSDK >>>>", "BSDK identity method null");

    }

    /**
     * 判断该角色事件是否已经上报过，未上报则记录下来
     *
     * @param methodName
     * @param roleEntity
     * @return 已上报过返回true
     */
    private Boolean verificationOrSet(Activity activity, String methodName, RoleModel roleEntity) {
        // Builds a key from the event, server, role and level, for example
        // "upgradeRole:s1:r100:12". It returns true if the key was already stored, and otherwise
        // stores it and returns false, so the first call with a given key passes and later ones
        // are blocked.
        String key = methodName + ":" + roleEntity.getServerid() + ":" + roleEntity.getRoleid() + ":" + roleEntity.getRolelevel();
        if (!HCUtils.isRoleExist(activity, key)) {
            HCUtils.setRoleExist(activity, key);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检查角色参数是否不完整
     *
     * @param roleEntity
     * @return 参数缺失返回true
     */
    private boolean verifyRole(RoleModel roleEntity) {
        // Returns true when the role is unusable: a null role, or any of the seven string fields
        // null or empty. An empty remainder or vip level rejects the role just like a missing ID.
        return roleEntity == null || TextUtils.isEmpty(roleEntity.getServerid()) ||
                TextUtils.isEmpty(roleEntity.getServername()) ||
                TextUtils.isEmpty(roleEntity.getRoleid()) ||
                TextUtils.isEmpty(roleEntity.getRolename()) ||
                TextUtils.isEmpty(roleEntity.getRolelevel()) ||
                TextUtils.isEmpty(roleEntity.getViplevel()) ||
                TextUtils.isEmpty(roleEntity.getRemainder());
    }

    /**
     * 游戏退出方法
     *
     * @param activity
     */
    @Override
    public void exit(final Activity activity) {
        // Asks the user to confirm before exiting. Confirming calls exit(), which notifies the
        // game and finishes every Activity registered with ActivityUtils; cancelling only closes
        // the prompt.
        HCDialog.Builder builder = new HCDialog.Builder(activity);
        builder.setTitle(SOCommonUtil.getRes4LocaleStr(activity, "hc_prompt"))
                .setMessage(SOCommonUtil.getRes4LocaleStr(activity, "hc_is_exit"))
                .setConfirm(SOCommonUtil.getRes4LocaleStr(activity, "hc_confirm"))
                .setCancel(SOCommonUtil.getRes4LocaleStr(activity, "hc_cancel"));

        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                exit();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        hcDialog = builder.create();
        hcDialog.show();
    }

    /**
     * 释放对话框
     */
    @Override
    public void dismissDialog() {
        if (this.hcDialog != null) {
            this.hcDialog.dismiss();
        }
    }


    @Override
    public void updateLanguage(String language, String nation) {
        // Saves the language and nation, clears the cached config and both init flags, and then
        // runs the update check again. When upgradeHandler later receives 4003, nextInit() repeats
        // activation, the user list load and the config check under the new locale.
        Log.d("HCSDK >>>>", "BSDK updateLanguage()" + language + " ; " + nation);
        LocaleHelper.getInstance().setLanguage(mActivity, language);
        LocaleHelper.getInstance().setNation(mActivity, nation);
        HCUtils.setLanguageConfig(nation);
        HCUtils.setConfigModel(null);//清空配置信息
        isInitSDK=false;
        isCheckUpdate=false;
        HCNetWorkUtils.getInstance().upgrade(mActivity,upgradeHandler);
    }

    /**
     * 打开论坛页面
     */
    public void openForumView(Activity activity, Bundle bundle) {
        // Requires a logged-in user with an access token. A bundle carrying a "url" is forwarded
        // to the forum page; with no such bundle, the page opens only if the config has a
        // community URL, and otherwise a toast is shown instead.
        if (HCUtils.getUserModel() != null && !TextUtils.isEmpty(HCUtils.getUserModel().getAccesstoken())) {
            Intent intent = new Intent(activity, ForumWebActivity.class);
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("url"))) {
                intent.putExtras(bundle);
            } else if (HCUtils.getConfigModel() == null
                    || TextUtils.isEmpty(HCUtils.getConfigModel().getCommunity_url())) {
                SOToastUtil.showShort("community_url is null");
                return;
            }
            activity.startActivity(intent);
            return;
        }
        SOToastUtil.showShort("Please log in first");
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardedAd(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback) {
        // Loads and shows a rewarded ad through the shared ad configuration, passing true as the
        // second argument.
        Log.d("HCSDK >>>>", "BSDK showRewardedAd()");
        TTADPkgConfig.getInstance().loadRewardAd(activity, true, ttAdRewardedAdCallback);
    }

    /**
     * SDK types 3306 and 3327 route the ad to the subclass's onAdShow(); every other type uses the
     * shared ad configuration with an error callback.
     */
    public void showRewardedAd(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback) {
        Log.d("HCSDK >>>>", "BSDK showRewardedAd()");
        if (HCUtils.getSDKType() != 3306 && HCUtils.getSDKType() != 3327) {
            TTADPkgConfig.getInstance().loadRewardAd(activity, true, ttAdRewardedAdCallback, ttAdErrorCallback);
        } else {
            //由第三方SDK展示广告
            onAdShow(activity, ttAdRewardedAdCallback, ttAdErrorCallback);
        }
    }

    public void setJGIntentClass(Class<?> mIntentClass) {
        JPUSHPkgConfig.getInstance().setJGIntentClass(mIntentClass);
    }

    /**
     * 发送防沉迷
     */
    private Handler antiAddictionHandler = new Handler() {
        // 4009 shows the anti-addiction dialog built from the model the heartbeat just stored, and
        // passes this handler so the dialog can post back. 4008 stops heartbeat sending by
        // clearing isStart and then calls the game's exit callback.
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 4008) {
                HCUtils.setIsStart(false);

                getCallback().exit();

            } else if (msg.what == 4009) {

                AntiAddictionModel model = HCUtils.getAntiAddictionModel();
                if (model != null && !TextUtils.isEmpty(model.getAlert_text()))
                    HCUserDialogUtils.getInstance()
                            .createAntiAddictionDialog(
                                    mActivity,
                                    model.getAlert_text(),
                                    model.getIs_quit(),
                                    this
                            )
                            .show();
            }
        }
    };

    ///////////////////////////////////以下为生命周期方法/////////////////////////////////////////////

    @Override
    public void onCreate(Activity mActivity, Intent intent) {
        Log.d("HCSDK >>>>", "BSDK onCreate()");
    }

    @Override
    public void onStart() {
        Log.d("HCSDK >>>>", "BSDK onStart()");

    }

    @Override
    public void onRestart(Activity mActivity) {
        Log.d("HCSDK >>>>", "BSDK onRestart()");
    }

    @Override
    public void onResume(Activity mActivity) {
        Log.d("HCSDK >>>>", "BSDK onResume()");

        if (isInitSDK) {
            Log.d("HCSDK >>>>", "BSDK is already init");
        }
    }

    @Override
    public void onPause(Activity mActivity) {
        Log.d("HCSDK >>>>", "BSDK onPause()");
    }

    @Override
    public void onStop(Activity mActivity) {
        Log.d("HCSDK >>>>", "BSDK onStop()");
    }

    @Override
    public void onDestroy(Activity mActivity) {
        // Releases dialogs, pending delayed tasks and ad resources, then calls System.exit(0), so
        // the worker threads and all static state end with the process.
        Log.d("HCSDK >>>>", "BSDK onDestroy()");
        HCUserDialogUtils.getInstance().releaseDialog();
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler = null;
        TTADPkgConfig.getInstance().onDestroy();
        System.exit(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // When the Activity is relaunched while login was requested but no user is set, the login
        // flow is shown again.
        Log.d("HCSDK >>>>", "BSDK onNewIntent()");
        HCUserDialogUtils.getInstance().releaseDialog();
        if (HCUtils.getUserModel() == null && isLogin) {
            login(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 14001 and 14002 are the ones showAnnouncement() uses for the image and web
        // announcement pages. When either page returns, message 15550 continues the post-login
        // dialog chain. Third-party builds skip this.
        Log.d("HCSDK >>>>", "BSDK onActivityResult()");
        if (!HCUtils.isUseThirdSDK) {
            //图片公告或网页公告关闭后继续弹出下一个对话框
            if (14001 == requestCode || 14002 == requestCode)
                dialogHandler.sendEmptyMessage(15550);
        }
    }

    ///////////////////////////////////以下为回调处理///////////////////////////////////////////////

    @Override
    public HCCallback getCallback() {
        return HCUtils.getHCCallback();//回调函数抽取
    }

    @Override
    public HCInsideCallback getInsideCallback() {
        return HCUtils.getHCInsideCallback();//回调内部函数抽取
    }

    /**
     * Starts the single consumer of mRequestModels. It waits for network and for a non-empty
     * queue, takes the head item, and either sends it or puts it back at the tail. Each item's
     * count is its number of failed attempts, and each count has a minimum age before it may be
     * sent again.
     */
    void runRequestThread(final Activity activity) {
        try {
            ThreadManager.getInstance().getSinglePoolThread().execute(new Runnable() {
                // One connection field is reused by every call to sendRequest(); this works
                // because the single-thread executor runs only one send at a time.
                HttpURLConnection conn;

                @Override
                public void run() {
                    while (true) {
                        judgeNetwork(activity);
                        judgeHasList();
                        //存在数据，取出数据请求
                        if (mRequestModels.size() > 0) {
                            RequestModel requestModel = mRequestModels.get(0);//总取出第一个
                            mRequestModels.remove(0);//移除第一个
                            long currTime = System.currentTimeMillis();
                            // The retry wait grows with the failure count: 0 sends at once, then
                            // 15 s, 30 s, 60 s, 5 min, 30 min and 120 min. For example, an item
                            // with count 1 taken 5000 ms after its timestamp is put back, the loop
                            // sleeps 1 s, and it is sent once 15000 ms have passed. An item that
                            // reaches count 7 matches no branch and is dropped.
                            if (requestModel.getCount() == 0) {
                                //请求
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - currTime) >= 15 * 1000 && requestModel.getCount() == 1) {
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - currTime) >= 30 * 1000 && requestModel.getCount() == 2) {
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - currTime) >= 60 * 1000 && requestModel.getCount() == 3) {
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - currTime) >= 5 * 60 * 1000 && requestModel.getCount() == 4) {
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - currTime) >= 30 * 60 * 1000 && requestModel.getCount() == 5) {
                                sendRequest(activity, requestModel);
                            } else if (Math.abs(requestModel.getTimestamp() - currTime) >= 120 * 60 * 1000 && requestModel.getCount() == 6) {
                                sendRequest(activity, requestModel);
                            } else if (requestModel.getCount() <= 6) {
                                //未到重试时间，放回队列
                                mRequestModels.add(requestModel);
                                try {
                                    TimeUnit.SECONDS.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Blocks the request thread, polling once per second until something is queued.
                private void judgeHasList() {
                    while (mRequestModels.isEmpty()) {
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Blocks the request thread, polling once per second until a network is available;
                // queued items wait in the meantime.
                private void judgeNetwork(final Activity activity) {
                    while (!SONetworkUtil.isNetworkAvailable(activity)) {
                        try {
                            TimeUnit.SECONDS.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // POSTs one queued request. A non-200 status or an IOException raises the failure
                // count and requeues the item. Any other exception, such as a parse error in the
                // activate branch, drops it. On HTTP 200 only the activate and pay-success tags
                // get further handling.
                private void sendRequest(final Activity activity, final RequestModel re) {
                    SORequestParams params = new SORequestParams(re.getUrl(), re.getParams());
                    try {
                        final URL url = new URL(params.getUrl());

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setConnectTimeout(8000);
                        conn.setReadTimeout(8000);
                        if (params.getParamsStr() != null) {
                            OutputStream os = conn.getOutputStream();
                            os.write(params.getParamsStr().getBytes());
                            os.flush();
                            os.close();
                        }
                        int code = conn.getResponseCode();
                        StringBuilder builder = SOHttpConnection.obtainDatas(conn);
                        SOLogUtil.d("sendRequest()" + "\n" + "url:" + url + "\n" + "Tag: " + re.getTag() + "\n" + "code: " + code + "\n" + "msg: " + builder.toString());
                        if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                            // For activation, the device is marked activated when element 2 of the
                            // parsed result passes the check against "0", so later activate()
                            // calls return early. The channel and device_id then come from element
                            // 1.
                            if (THREAD_NAME_ACTIVATE.equals(re.getTag())) {//激活成功返回
                                String[] temps = SOJsonMapper.fromJson(builder.toString());
                                if ("0".endsWith(temps[2])) {
                                    HCUtils.setActivate(activity);
                                }

                                JSONObject jb = new JSONObject(temps[1]);
                                HCUtils.setChannel(activity, jb.getString("channel"));
                                HCUtils.setDevice_id(activity, jb.getString("device_id"));
                            } else if (THREAD_NAME_SEND_PAY_SUCCESS.equals(re.getTag())) {
                                //发货成功了
                                if ("success".equals(builder.toString())) {
                                    // For SDK type 3306 with an order number, the class named in
                                    // the string is looked up through TFactory and its
                                    // consumePay(Activity, HashMap) is invoked by reflection on
                                    // the UI thread. A failure is only logged.
                                    if (HCUtils.getSDKType() == 3306 && !TextUtils.isEmpty(re.getParams().get("out_trade_no"))) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //通过反射调用第三方SDK的消耗
                                                try {
                                                    Object sdk = TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK");
                                                    Method method = sdk.getClass().getMethod("consumePay",Activity.class,HashMap.class);
                                                    method.invoke(TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK"),mActivity,re.getParams());
                                                }catch (Exception e){
                                                    Log.e("HCSDK >>>>", "反射消耗失败: " + e.getMessage());
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    // When the order asked for a query,
                                    // HCNetWorkUtils.queryPayOrder runs 3000 ms later on a new
                                    // Timer thread, passing the same isCallBack flag.
                                    if (re.isQueryOrder() && !TextUtils.isEmpty(re.getParams().get("out_trade_no"))) {
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                HCNetWorkUtils.getInstance().queryPayOrder(re.getParams().get("out_trade_no"), re.isCallBack());
                                            }
                                        }, 3000);
                                    }
                                } else {
                                    if (re.isCallBack()) getCallback().payFailure("");
                                }
                            }
                        } else {
                            re.setCount(re.getCount() + 1);
                            mRequestModels.add(re);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        re.setCount(re.getCount() + 1);
                        mRequestModels.add(re);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPaySuccess(Activity mActivity, HashMap<String, String> extension, String orderNo, boolean isQueryOrder) {
        // Stores the query flag as the string "true" or "false" inside the extension map, saves it
        // with the order number through HCUtils, and then queues reports for every stored order,
        // including any left over from earlier calls.
        extension.put("isQueryOrder", isQueryOrder + "");
        HCUtils.addSendPaySuccessOrderNo(mActivity, orderNo, extension);
        handlerPaySuccessOrder();

    }

    /**
     * Each stored entry becomes one pay-success report. The base is the third-party login
     * parameters when present, otherwise the common parameters plus app_id; out_trade_no and
     * accesstoken are then added, and the stored extension JSON is merged last, so its keys win.
     * Calling this twice without clearing the store queues duplicate reports.
     */
    public void handlerPaySuccessOrder() {
        Log.d("HCSDK >>>>", "BSDK handlerPaySuccessOrder()");
        HashMap<String, String> paySuccessOrderNoList = HCUtils.getSendPaySuccessOrderNoList(mActivity);
        if (paySuccessOrderNoList.size() <= 0) return;
        for (String key : paySuccessOrderNoList.keySet()) {
            HashMap<String, String> map = new HashMap<>();
            if (mThirdLoginMaps != null && !mThirdLoginMaps.isEmpty())
                map.putAll(mThirdLoginMaps);
            else {
                map.putAll(HCUtils.getCommonParams(mActivity));
                map.put("app_id", HCUtils.getAppID());
            }
            if (!TextUtils.isEmpty(key)) map.put("out_trade_no", key);
            map.put("accesstoken", HCUtils.getAccesstoken());
            try {
                HashMap<String, String> map_1 = JSON.parseObject(paySuccessOrderNoList.get(key), new TypeReference<HashMap<String, String>>() {
                });
                map.putAll(map_1);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HCSDK >>>>", "BSDK handlerPaySuccessOrder() Exception: " + e.getMessage());
            }

            boolean isCallBack = false;
            // Only the order created by the latest pay() sets isCallBack, so a failed delivery of
            // an older stored order never reaches the game's payFailure.
            if (!TextUtils.isEmpty(mOutTradeNo) && mOutTradeNo.equals(key)) isCallBack = true;
            boolean isQueryOrder = (map.get("isQueryOrder")).equals(true + "");
            Log.d("HCSDK >>>>", "BSDK isCallBack: " + isCallBack + ",isQueryOrder: " + isQueryOrder);
            RequestModel requestModel = new RequestModel(HCUtils.jointUrl(mHosts.get("send_pay_success")), map, THREAD_NAME_SEND_PAY_SUCCESS, System.currentTimeMillis(), 0, isCallBack, isQueryOrder);
            mRequestModels.add(requestModel);
        }

    }

    @Override
    public void logout() {
        // Clears the user, removes or hides whichever ball is shown, and tells the game to switch
        // accounts. It makes no server call.
        Log.d("HCSDK >>>>", "BSDK logout()");
        HCUtils.setUserModel(null);

        hideBallMenu();
        switchAccount();
    }

    ///////////////////////////////////以下为球球展示///////////////////////////////////////////////

    @Override
    public void showBallMenu(final Activity mActivity, final int location) {
        // Third-party builds show the switch ball, except SDK type 3328, which uses the SDK's own
        // menu ball like non-third-party builds.
        Log.d("HCSDK >>>>", "BSDK showBallMenu()");
        if (HCUtils.isUseThirdSDK && HCUtils.getSDKType() != 3328) {
            showThirdBall();//第三方
        } else {
            showSDKBall(mActivity, location);//自身SDK
        }
    }

    /**
     * 显示SDK球球
     *
     * @param mActivity
     * @param location
     */
    private static synchronized void showSDKBall(final Activity mActivity, final int location) {
        // All view work is posted to the UI thread. Nothing appears without a logged-in user and a
        // loaded config. Any existing ball is removed first, so calling this twice leaves one
        // ball. The root is the content view of HCUtils.getActivity(), and its current size is
        // passed to the new ball.
        Log.d("HCSDK >>>>", "BSDK showSDKBall()");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //没登陆，直接返回
                if (HCUtils.getUserModel() == null) return;
                if (HCUtils.getConfigModel() == null) {
                    //没有配置信息，直接返回
                    SOLogUtil.d("HCSDK >>>>", "showSDKBall() config is null");
                    return;
                }

                if (mBallIV != null) {//已存在则先移除

                    hideSDKBall();

                }
                mBallIVRoot = HCUtils.getActivity().findViewById(android.R.id.content);
                mBallIVRl = new RelativeLayout(mActivity);
                mBallIVRoot.addView(mBallIVRl);

                SOLogUtil.d("HCSDK >>>>", "showSDKMenu() mMenuView");

                // hideSDKBall() nulls mMenuView, so after the removal above this branch normally
                // builds a fresh ball. The reset() branch runs only when mMenuView survived
                // without mBallIV being set.
                if (mMenuView == null) {
                    mMenuView = new MenuBallImageView(mActivity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(), new HCBallMoveCallback() {
                        @Override
                        public void onSaveLocation(int left, int top, int right, int bottom) {
                        }

                    });
                    mMenuView.setClickable(true);//可以点击
                    mBallIVRl.addView(mMenuView);//添加中控
                    mBallIV = mMenuView;
                    if (mMenuView.getVisibility() != View.VISIBLE)
                        mMenuView.setVisibility(View.VISIBLE);
                } else {
                    mMenuView.reset();
                    if (mMenuView.getVisibility() != View.VISIBLE)
                        mMenuView.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * 初始化第三方切换球
     */
    public void initShowThirdBall() {
        // Builds the hidden switch ball inside a RelativeLayout on the Activity's content view.
        // The ball becomes visible only through showThirdBall(). Clicking it asks for confirmation
        // and then calls logout().
        if (mLocation < 0 || mPercent < 0) return;
        if (mActivity == null) return;

        ViewGroup root = mActivity.findViewById(android.R.id.content);

        // Clears any earlier switch ball first, so that repeated calls do not stack layouts on the
        // content view.
        if (mBallIVRl != null || mSwitchBall != null)
            removeThirdBall();

        if (mBallIVRl == null)
            mBallIVRl = new RelativeLayout(mActivity);

        if (mSwitchBall == null) {
            mSwitchBall = new SwitchBall(mActivity, mLocation, mPercent, new SwitchBall.OnSwitchBallClickListener() {
                @Override
                public void onSwitch() {
                    //切换账号
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_prompt"));
                    builder.setMessage(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_change_account_hint"));
                    builder.setPositiveButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    });
                    builder.setNegativeButton(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_cancel"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
            mSwitchBall.setVisibility(View.GONE);//初始不是显示
            mBallIVRl.addView(mSwitchBall);

            root.addView(mBallIVRl);
        }
    }

    /**
     * 移除已有的球
     */
    private void removeThirdBall() {
        // Removes the switch ball's parent layout from its root and nulls both fields. If the ball
        // was never attached to a parent, it returns early and keeps the fields as they are.
        if (mSwitchBall != null) {

            RelativeLayout mIVRl = (RelativeLayout) mSwitchBall.getParent();
            if (mIVRl == null) return;
            ViewGroup mIVRoot = (ViewGroup) mIVRl.getParent();
            if (mIVRoot == null) return;

            mIVRoot.removeView(mIVRl);

            mSwitchBall = null;
            mBallIVRl = null;
        }
    }

    @Override
    public void hideBallMenu() {
        // Uses the same type check as showBallMenu(), so a ball is always hidden by the same path
        // that showed it.
        if (HCUtils.isUseThirdSDK && HCUtils.getSDKType() != 3328) {
            hideThirdBall();//第三方
        } else {
            hideSDKBall();
        }
    }

    /**
     * 隐藏SDK球球
     */
    private static void hideSDKBall() {

        // The visibility change is posted to the UI thread, while the popup dismissal and view
        // removal below run on the calling thread. After removal, all three ball fields are null,
        // so the next showSDKBall() builds a new ball.
        Log.d("HCSDK >>>>", "BSDK hideSDKBall()");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMenuView != null && mMenuView.getVisibility() != View.GONE) {
                    mMenuView.setVisibility(View.GONE);//隐藏悬浮球
                }
            }
        });

        // With no ball attached there is nothing to remove; the posted hide above still runs.
        if (mBallIV == null) return;

        if (mMenuView != null && mMenuView.getVisibility() != View.GONE) {
            mMenuView.setVisibility(View.GONE);//隐藏悬浮球
        }
        //把弹窗移除
        if (mBallIV.popupWindow != null) {
            mBallIV.popupWindow.dismiss();
        }

        RelativeLayout mIVRl = (RelativeLayout) mBallIV.getParent();
        if (mIVRl == null) return;
        ViewGroup mIVRoot = (ViewGroup) mIVRl.getParent();
        if (mIVRoot == null) return;
        mIVRoot.removeView(mIVRl);//移除大球

        mBallIVRl = null;
        mBallIV = null;
        mMenuView = null;
    }

    /**
     * 显示第三方球球
     */
    private static void showThirdBall() {
        // Only toggles visibility; if initShowThirdBall() never built the ball, this does nothing.
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.VISIBLE) {
            mSwitchBall.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏第三方球球
     */
    private static void hideThirdBall() {
        if (mSwitchBall != null && mSwitchBall.getVisibility() != View.GONE) {
            mSwitchBall.setVisibility(View.GONE);//隐藏悬浮球
        }
    }

    /**
     * 统计需要显示的菜单数量
     */
    private static int obtainShowIndex(List<BallMenuModel> list) {
        // Counts the items flagged is_show == 1; for flags 1, 0, 1 it returns 2.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            index += (list.get(i).getIs_show() == 1) ? 1 : 0;
        }
        return index;
    }

    /**
     * 加载中控数据
     */
    public static RadioGroup setupMenuItem(final Activity mActivity, List<BallMenuModel> list) {
        // Builds a horizontal RadioGroup, 40 dp high, with one inflated button for each item whose
        // is_show is 1. Items with badge == 1 show a red dot and add to badgeCount.
        RadioGroup radioGroup = new RadioGroup(mActivity);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioGroup.LayoutParams rgLayout = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.dip2px(mActivity, 40));
        rgLayout.gravity = Gravity.CENTER_VERTICAL;
        radioGroup.setLayoutParams(rgLayout);
        for (int i = 0; i < list.size(); i++) {
            final BallMenuModel menuEntity = list.get(i);

            //是否展示
            if (menuEntity.getIs_show() != 1) continue;
            final HintRadioButton hintRadioButton = (HintRadioButton) LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "hc_bubble_item"), null);

            if (menuEntity.getBadge() == 1) {
                hintRadioButton.isShowBadge(true);//数量加1
                badgeCount++;
            }
            hintRadioButton.setText(menuEntity.getMenu_name());
            hintRadioButton.setOnClickListener(MenuItemOnClickListen(mActivity, menuEntity, hintRadioButton));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            hintRadioButton.setLayoutParams(params);
            radioGroup.addView(hintRadioButton);
        }
        return radioGroup;
    }

    /**
     * 中控菜单点击处理
     */
    private static View.OnClickListener MenuItemOnClickListen(final Activity mActivity, final BallMenuModel BallMenuModel, final HintRadioButton hintRadioButton) {

        // On click, the button's badge is hidden, badgeCount goes down, and the item's base_url is
        // opened.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintRadioButton.isShowBadge(false);//隐藏小红点
                badgeCount--;
                HCUtils.openUrl(mActivity, BallMenuModel.getBase_url());
            }
        };
    }

    /**
     * 发送登录后的消息处理
     */
    protected Handler loginHandler = new Handler() {
        // Receives results from the login and post-login dialogs. 15507 closes the login dialog
        // and starts the dialog chain in userCallBack(), 15508 shows login again, and 15550
        // advances the chain by forwarding to dialogHandler.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15507) {
                releaseDialog(loginDialog);
                userCallBack();
            } else if (msg.what == 15508) {

                loginDoSelf(mActivity);

            } else if (msg.what == 15550) dialogHandler.sendEmptyMessage(15550);
        }

    };

    /**
     * 绑定手机或者实名
     */
    private ArrayList<HCConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<HCConfigInfo.USERCALLBACK_TYPE>();

    /**
     * Only message 15550 is handled here; each one shows the next queued post-login dialog, or
     * finishes login when none are left.
     */
    private Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 15550) {
                runDialog();
            }
        }
    };

    /**
     * 登录后依次弹出实名、绑定手机、公告对话框
     */
    protected void userCallBack() {
        // Rebuilds the dialog queue in a fixed order: identity check, then bind phone, then
        // announcement, before runDialog() shows the first. With a null user, nothing happens, so
        // loginSuccess() is never reached.
        if (HCUtils.getUserModel() != null) {

            if (dialogList != null && dialogList.size() > 0) dialogList.clear();

            //判断是否要绑定手机、实名认证
            if ("1".equals(HCUtils.getNeedIdentity()))
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            if ("1".equals(HCUtils.getNeedBind())) {
                //7天之后再弹出
                Long time = HCUtils.getNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());
                Long betweenDays = Math.abs((System.currentTimeMillis() - time) / (1000 * 3600 * 24));
                if (betweenDays >= 7 || time == 0) {
                    HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());//删除时间节点
                    dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
                }
            }
            if (HCUtils.getAnnouncementModel() != null) {
                dialogList.add(HCConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }

            runDialog();
        }
    }

    /**
     * 弹出对话框
     */
    private void runDialog() {
        // Pops the head of the queue and shows that dialog. Each dialog is expected to post 15550
        // to loginHandler when done, which calls back here. An empty queue calls loginSuccess(),
        // so login completes only after every queued dialog has been dealt with.
        if (dialogList.size() > 0) {
            HCConfigInfo.USERCALLBACK_TYPE userType = dialogList.remove(0);
            switch (userType) {
                case USERCALLBACK_BIND_IDENTITY:
                    showDialogBindIdentity();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    showDialogBindPhone();
                    break;
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;
                default:
                    loginSuccess();
                    break;
            }
        } else {
            loginSuccess();
        }
    }

    /**
     * 弹出对话框-绑定手机号
     */
    private void showDialogBindPhone() {

        //7天之后再弹出
        Long time =HCUtils.getNotRemindBindPhone(mActivity,HCUtils.getUserModel().getUsername());
        // Checks the 7-day rule again at the moment of showing. The dialog gets loginHandler, so
        // its result continues the chain.
        Long betweenDays = Math.abs((System.currentTimeMillis() - time) / (1000 * 3600 * 24));
        if (betweenDays >= 7 || time == 0){

            HCUtils.removeNotRemindBindPhone(mActivity, HCUtils.getUserModel().getUsername());//删除时间节点
            //跳转的是弹窗
            HCUserDialogUtils.getInstance().createBindPhoneDialog(mActivity, loginHandler)
                    .show();
        }
    }

    /**
     * 弹出对话框-实名认证
     */
    private void showDialogBindIdentity() {
        // The identity dialog also reports back through loginHandler, which is how the chain moves
        // on afterwards.
        HCUserDialogUtils.getInstance().createBindIdentityDialog(mActivity, loginHandler)
                .show();
    }

    /**
     * Shows the stored announcement according to its type. A "txt" announcement is a
     * non-cancelable dialog whose confirm button opens the optional URL and, only when can_close
     * is "1", closes the dialog and finishes login. "img" and "html" open Activities for a result,
     * and onActivityResult() then continues the chain. Any other type shows nothing and the chain
     * stops.
     */
    private void showAnnouncement() {
        try {
            AnnouncementModel model = HCUtils.getAnnouncementModel();
            if (model != null) {
                String type = model.getType();
                final String title = model.getTitle();
                final String content = model.getContent();
                final String image = model.getImage();
                final String width = model.getWidth();
                final String height = model.getHeight();
            	final String can_close = model.getCan_close();
            	final String url = model.getUrl();

                if ("txt".equals(type)) {
                    HCDialog.Builder builder = new HCDialog.Builder(mActivity);
                    builder.setTitle(title)
                            .setMessage(content)
                            .setConfirm(SOCommonUtil.getRes4LocaleStr(mActivity, "hc_confirm"))
                            .setButtonState(HCDialog.BTN_STATE_CONFIRM)
                            .setCancelable(false);

                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
	                        if (!TextUtils.isEmpty ( url )) {
	                            //点击跳转页面
	                            Intent intent = new Intent();
	                            intent.setAction("android.intent.action.VIEW");
	                            Uri content_url = Uri.parse(url);
	                            intent.setData(content_url);
	                            mActivity.startActivity(intent);
	                        }
	                        if ("1".equals(can_close)){
		                        dialog.dismiss();
		                        loginSuccess();
	                        }
                        }
                    });
                    
                    hcDialog = builder.create();
                    hcDialog.show();
                } else if ("img".equals(type)) {
                    final Intent intent = new Intent(mActivity, ImageNotifyActivity.class);
                    intent.putExtra ( "announcement_model",model);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivityForResult(intent, 14001);

                } else if ("html".equals(type)) {
                    final Intent intent = new Intent(mActivity, WebNotifyActivity.class);
                    intent.putExtra ( "announcement_model",model);
		            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            mActivity.startActivityForResult(intent, 14002);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中间层登录
     */
    public void doMiddleLogin(final Activity activity, HashMap<String, String> loginMaps) {
        // Logs in through the middle layer. Common parameters, device, cid and a seconds timestamp
        // are added to the caller's map, and the signature is computed last so that it covers
        // every other field. The result reuses sendLoginUIDHandler: 15502 on success and 15503 on
        // failure.
        if (!SONetworkUtil.isNetworkAvailable(activity)) {
            SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_network"));
            return;
        }
        HCUtils.showProgress(activity, false, 0);
        loginMaps.putAll(HCUtils.getCommonParams(activity));
        loginMaps.put("app_id", HCUtils.getAppID());
        loginMaps.put("device_id", HCUtils.getDevice_id(activity));
        loginMaps.put("cid", HCUtils.getMiddleCid());
        loginMaps.put("timestamp", "" + (int) (System.currentTimeMillis() / 1000));
        loginMaps.put("sign", SOStringUtil.encodeSign(loginMaps, HCUtils.getMiddleSecret()));
        SORequestParams params = new SORequestParams("https://api-dist.platform.example/login", loginMaps);
        SOHttpConnection.post(activity, params, new SOCallBack.SOCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Success is judged only by the result parsing: an exception marks failure,
                    // and constructing SOMiddleJsonObject from element 1 is part of that check. An
                    // empty result array posts nothing.
                    String[] statuses = SOMiddleJsonResult.fromJson(s);
                    if (statuses.length != 0) {
                        new SOMiddleJsonObject(statuses[1]);
                        sendLoginUIDHandler.sendEmptyMessage(15502);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HCSDK >>>>", e.getMessage());
                    sendLoginUIDHandler.sendEmptyMessage(15503);
                    if (e instanceof SOServertReturnErrorException)
                        SOToastUtil.showShort(e.getMessage());
                    else SOToastUtil.showShort(SOCommonUtil.S(activity, "hc_tip_server_error"));
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                SOToastUtil.showShort("doLogin onHttpError: " + throwable.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onCodeError(SOCallBack.CodeErrorException e) {
                SOToastUtil.showShort("doLogin onCodeError: " + e.getMessage());
                sendLoginUIDHandler.sendEmptyMessage(15503);
            }

            @Override
            public void onFinished() {
                HCUtils.cancelProgress();
            }
        });
    }

    /**
     * 中间层支付
     */
    public void doMiddlePay(final Activity mActivity, RoleModel roleModel, final HashMap thirdPayParams) {
        // Requires six non-empty order fields and an integer post_amount above 0, plus a logged-in
        // user and a role. It then adds device and user fields, signs them last, and posts the
        // order. On success it opens BrowserActivity with the config's pay URL and also calls
        // UseThirdSDKPay(). Any failure reaches payFailure.
        final String timestamp = "" + (int) (System.currentTimeMillis() / 1000);
        if (TextUtils.isEmpty((String) thirdPayParams.get("cp_trade_no"))
                || TextUtils.isEmpty((String) thirdPayParams.get("product_name"))
                || TextUtils.isEmpty((String) thirdPayParams.get("product_desc"))
                || TextUtils.isEmpty((String) thirdPayParams.get("product_id"))
                || TextUtils.isEmpty((String) thirdPayParams.get("post_amount"))
                || TextUtils.isEmpty((String) thirdPayParams.get("ext"))) {
            SOToastUtil.showShort("支付参数缺失,请核实");
            return;
        }
        // parseAmount turns "600" into 600 and passes; "6.00" or "abc" cannot be parsed, become 0
        // and fail this check. The call then falls through to the debug-only toast with no
        // callback.
        if (HCUtils.getUserModel() != null && roleModel != null && !thirdPayParams.isEmpty()
                && parseAmount(thirdPayParams.get("post_amount")) > 0) {
            thirdPayParams.putAll(HCUtils.getCommonParams(mActivity));
            thirdPayParams.put("cid", HCUtils.getMiddleCid());
            thirdPayParams.put("user_id", HCUtils.getUserModel().getMiddle_user_id());
            thirdPayParams.put("timestamp", timestamp);
            thirdPayParams.put("device_id", HCUtils.getDevice_id(mActivity));
            thirdPayParams.put("sign", SOStringUtil.encodeSign(thirdPayParams, HCUtils.getMiddleSecret()));
            SORequestParams params = new SORequestParams("https://api-dist.platform.example/pay", thirdPayParams);
            SOHttpConnection.post(mActivity, params, new SOCallBack.SOCommonCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        String[] statuses = SOMiddleJsonResult.fromJson(s);
                        if (statuses.length != 0 && !TextUtils.isEmpty(statuses[1]) && !"null".equals(statuses[1])) {
                            Log.e("调试", "onSuccess: " + new SOMiddleJsonObject(statuses[1]));
                            Intent intent = new Intent(mActivity, BrowserActivity.class);
                            intent.putExtra("out_trade_no", (String) thirdPayParams.get("cp_trade_no"));
                            if (HCUtils.getConfigModel() != null) {
                                intent.putExtra("url", HCUtils.getConfigModel().getPay_url());
                            }
                            intent.putExtra("paramsMap", thirdPayParams);
                            mActivity.startActivity(intent);
                            UseThirdSDKPay(mActivity, thirdPayParams);
                        }
                    } catch (Exception e) {
                        SOLogUtil.e("HCSDK >>>>", "makePayOrder onJsonAnalysisError : " + e.getMessage(), true);
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            SOToastUtil.showShort(e.getMessage());
                        }
                        payFailure(e.getMessage());
                    }
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    SOLogUtil.e("HCSDK >>>>", "makePayOrder onHttpError : " + throwable.getMessage(), true);
                    SOToastUtil.showShort(SOCommonUtil.S(mActivity, "xp_tip_server_error") + "(" + throwable.getMessage() + ")");
                    payFailure(throwable.getMessage());
                }

                @Override
                public void onCodeError(SOCallBack.CodeErrorException e) {
                    SOLogUtil.e("HCSDK >>>>", "makePayOrder onCodeError : " + e.getMessage(), true);
                    payFailure(e.getMessage());
                    SOToastUtil.showShort(SOCommonUtil.S(mActivity, "xp_tip_server_error") + "(" + e.getMessage() + ")");
                }

                @Override
                public void onFinished() {
                    HCUtils.cancelProgress();
                }
            });
            return;
        }
        if (HCUtils.isDebug) SOToastUtil.showLong("pay() parameter is not complete");
    }

    /**
     * 解析金额，无法解析时返回0
     */
    private static int parseAmount(Object amount) {
        // String.valueOf turns a null amount into "null", which fails to parse, so null also
        // yields 0.
        try {
            return Integer.parseInt(String.valueOf(amount));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////


    //有关消息接收处理接口

    @Override
    public void loginSuccess() {

        // Final step of every login path. It sends the user's sign, openid and timestamp to the
        // internal and game callbacks, and sets isStart so the heartbeat thread starts sending. It
        // also sets the ad user ID and reports the push registration ID when one exists.
        UserModel model = HCUtils.getUserModel();
        HashMap<String, Object> map = new HashMap<>();
        if (model != null) {
            map.put("sign", model.getSign());
            map.put("openid", model.getOpenid());
            map.put("timestamp", model.getTimes());
        }
        Log.d("HCSDK >>>>", "sign: " + model.getSign());
        Log.d("HCSDK >>>>", "openid: " + model.getOpenid());
        Log.d("HCSDK >>>>", "timestamp: " + model.getTimes());
        HCUtils.setIsStart(true);

        HCUtils.setLoginMap(map);
        TTADPkgConfig.getInstance ().setUserId ( model.getOpenid () );

        String jRegId = JPUSHPkgConfig.getInstance ().getRegistrationID ( mActivity );
        if (!TextUtils.isEmpty ( jRegId )) {//上报推送用户标识
            HCNetWorkUtils.getInstance ().reportJPushRid ( mActivity, jRegId );
        }
        getInsideCallback().loginSuccess(map);//内部通信
        getCallback().loginSuccess(map);
    }

    /**
     * 登录失败
     *
     * @param errorMsg
     */
    @Override
    public void loginFailure(String errorMsg) {

        // Forwards the message to the game's callback; no SDK state is changed.
        getCallback().loginFailure(errorMsg);//回调失败
    }

    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {

        // The internal callback receives the report before the game is told the payment succeeded.
        getInsideCallback().paySuccess(payReportModel);
        getCallback().paySuccess();

    }

    @Override
    public void payFailure(String errorMsg) {
        getCallback().payFailure(errorMsg);
    }

    @Override
    public void switchAccount() {
        getCallback().switchAccount();
    }

    @Override
    public void exit() {
        // The game is notified before ActivityUtils finishes every registered Activity.
        getCallback().exit();
        ActivityUtils.getInstance().finishAll();
    }

    @Override
    public void payCancel() {
        getCallback().payCancel();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////

    private void setupMenuItem(final Activity mActivity, LinearLayout menuLayout, final BallMenuModel BallMenuModel, String layoutId) {
        // Binds one existing menu button, found in the layout by its resource name, to the item's
        // click handler, and shows it only when is_show is 1.
        final HintRadioButton hintRadioButton = menuLayout.findViewById(SOCommonUtil.getRes4Id(mActivity, layoutId));
        hintRadioButton.setOnClickListener(MenuItemOnClickListen(mActivity, BallMenuModel, hintRadioButton));
        hintRadioButton.setVisibility(BallMenuModel.getIs_show() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 释放对话框
     *
     * @param dialog
     */
    private void releaseDialog(Dialog dialog) {
        // Dismisses only a dialog that is still showing; null is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Subclass hook called from nextInit() after the worker threads are started, to verify the
     * config table.
     */
    public abstract void checkConfigData(Activity activity);

    /**
     * Subclass hook called from startInit() right after privacy consent is reported and before the
     * update check.
     */
    public abstract void initYingHeSDK(Activity activity);

    /**
     * Subclass hook used by showRewardedAd() for SDK types 3306 and 3327 in place of the shared ad
     * configuration.
     */
    public abstract void onAdShow(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback);

    /**
     * Subclass hook used by sendLoginUID() to save the user when the SDK type is 3302.
     */
    public abstract void saveUserInfo(Activity activity);
    
}
