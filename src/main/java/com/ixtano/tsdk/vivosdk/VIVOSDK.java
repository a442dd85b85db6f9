/*
 * Adapts the vivo union SDK to the platform's BSDK login, payment, role, identity and exit flows.
 * login() marks a pending login and waits for the platform config, retrying through a 4005 message
 * handler if needed. nextOnCreate then registers the vivo privacy, missed-order, channel and
 * account hooks and runs the base login once. onVivoAccountLogin stores the vivo uid and username
 * and forwards them to the platform. UseThirdSDKPay turns the server's third_result into a vivo
 * payV2 call. A success result queries the platform order, and when the platform reports payment
 * success the stored vivo transaction number is reported complete. Missed vivo orders found after
 * login are replayed to the platform as pay successes.
 */
package com.ixtano.tsdk.vivosdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class VIVOSDK extends BSDK implements VivoAccountCallback {

    /**
     * Collects every key of each UseThirdSDKPay call through putAll and is never cleared, so a key
     * from an earlier order stays until a later order overwrites it.
     */
    private HashMap<String, String> thirdPayParams = new HashMap<>();

    /**
     * out_trade_no is the platform order id set in UseThirdSDKPay and queried after a successful
     * vivo result. transNo is the vivo transaction number from that result, later passed to
     * reportOrderComplete.
     */
    private String out_trade_no, transNo;
    /**
     * mOpenId is the vivo uid from onVivoAccountLogin, sent as third_openid and as the pay extUid.
     * It is set to "" by switchAccount in third-party mode.
     */
    private String mOpenId;
    private String mUsername;
    /**
     * Marks a pending login request. Whichever of checkConfigData or nextOnCreate runs with the
     * config available calls base login once and clears the flag.
     */
    private boolean isShowLogin = false;
    /**
     * Filled asynchronously by the channel callback registered in nextOnCreate. Until it arrives
     * the field is null, and string concatenation writes "null" into third_ext.
     */
    private String mChannelInfo;

    @Override
    public void init(Activity activity, AppModel appModel) {

        // After platform login succeeds, vivo is asked for missed orders of the current open id.
        // After platform pay succeeds, the last stored vivo transNo is reported complete.
        HCUtils.setHCInsideCallback(new HCInsideCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> resMaps) {
                VivoUnionSDK.queryMissOrderResult(mOpenId);
                handlerPaySuccessOrder();
            }

            @Override
            public void paySuccess(PayReportModel payReportModel) throws JSONException {
                Log.e("HCSDK >>>>", "vivo paySuccess: ");
                reportOrderComplete(transNo);
            }
        });
        // In third-party mode these host and module settings are written into appModel before
        // super.init receives it.
        if (HCUtils.isUseThirdSDK) {
            appModel.getHosts().put("exchange_rate", "1");
            appModel.getHosts().put("send_pay_success", "third/vivoNotify");
            appModel.setSdkModuleCode("5");
        }
        super.init(activity, appModel);
    }

    /**
     * On message 4005 with a config present, the progress is dismissed and nextOnCreate continues.
     * Without a config, obtainConfig is called again with this same handler, so requests repeat
     * until a config model exists.
     */
    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4005) {
                if (HCUtils.getConfigModel() != null) {
                    HCUtils.cancelProgress();
                    nextOnCreate();

                } else {
                    HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                }
            }
        }
    };


    /**
     * 启动界面
     */
    @Override
    public void splash(Activity activity) {
        super.splash(activity);
    }

    /**
     * 激活SDK
     */
    @Override
    public void activate(Activity activity) {
        super.activate(activity);
    }

    /**
     * 用户登录
     */
    @Override
    public void login(final Activity activity) {
        // The flag is set before checkConfigData so that whichever path finds the config runs the
        // base login.
        isShowLogin = true;
        checkConfigData(activity);
        SOLogUtil.d("login 当前activity" + activity.toString());
    }

    /**
     * 使用渠道登录 SDK
     */
    @Override
    public void UseThirdSDKLogin(final Activity activity) {
        Log.d("HCSDK >>>>", "UseThirdSDKLogin begin()");

        try {
            // Any exception thrown by the vivo login call is only printed and shown as a short
            // toast containing its message.
            VivoUnionSDK.login(activity);
        } catch (Exception e) {
            e.printStackTrace();
            SOToastUtil.showShort("垃圾vivo" + e.getMessage());
        }
    }

    @Override
    public void pay(final Activity activity, RoleModel roleModel, HashMap<String, String> params) {


        // Example: with username a, cpid 1, appid 2 and channel c, third_ext becomes
        // {"username":"a","cpId":"1","appId":"2","vivo_channel_info":"c"}.
        if (HCUtils.isUseThirdSDK) {
            params.put("third_openid", mOpenId);
            params.put("third_type", "vivo");
            params.put("third_ext", "{" + "\"username\":" + "\"" + mUsername + "\"" +
                    ",\"cpId\":" + "\"" + VIVOUtil.getVivoCpid() + "\""
                    + ",\"appId\":" + "\"" + VIVOUtil.getVivoAppid() + "\""
                    + ",\"vivo_channel_info\":\"" + mChannelInfo + "\""
                    + "}");
        }
        Log.e("HCSDK >>>>", "pay: " + params.toString());
        super.pay(activity, roleModel, params);
    }

    /**
     * Push setup reads the Application stored by VIVOUtil.loadConfig, so it depends on that call
     * having run earlier in this process.
     */
    @Override
    public void initYingHeSDK(Activity activity) {

        //初始化vivo推送并获取regid
        VIVOUtil.initPushSdk();

    }

    /**
     * Result code 0 stores the vivo transNo and asks the platform to query out_trade_no. Code -1
     * is reported as cancel and -100 as an unknown state, and every other code is reported as a
     * plain failure. All non-zero codes go through payFailure with a message.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {

        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
            Log.d("HCSDK >>>>", "onVivoPayResult: " + orderResultInfo.getTransNo());

            if (resultCode == 0) {
                transNo = orderResultInfo.getTransNo();
                HCNetWorkUtils.getInstance().queryPayOrder(out_trade_no, true);
                Log.d("HCSDK >>>>", "onVivoPayResult: " + out_trade_no);
            } else if (resultCode == -1) {
                payFailure("取消支付");
                Log.d("HCSDK >>>>", "onVivoPayResult: 取消支付");
            } else if (resultCode == -100) {
                payFailure("未知状态，请查询订单");
                Log.d("HCSDK >>>>", "onVivoPayResult: 未知状态，请查询订单");
            } else {
                payFailure("支付失败");
                Log.d("HCSDK >>>>", "onVivoPayResult: 支付失败");
            }
        }
    };

    /**
     * A null or empty transNo returns without calling vivo. Otherwise a one-element list is
     * reported with false, whereas checkOrder reports missed orders with true.
     */
    private void reportOrderComplete(String transNo) {
        if (TextUtils.isEmpty(transNo)) {
            return;
        }
        List<String> orderNumList = new ArrayList<>();

        orderNumList.add(transNo);

        VivoUnionSDK.reportOrderComplete(orderNumList, false);
    }

    @Override
    public void UseThirdSDKPay(Activity activity, HashMap<String, String> params) {
        // The platform order id is stored before parsing so that the pay callback can query it,
        // even if parsing later fails.
        out_trade_no = params.get("out_trade_no");
        thirdPayParams.putAll(params);
        String thirdResult = params.get("third_result");

        // With an empty third_result the method returns without starting vivo pay or calling
        // payFailure.
        if (!TextUtils.isEmpty(thirdResult)) {
            Log.e("HCSDK >>>>", "UseThirdSDKPay: " + thirdResult);
            try {
                // Missing JSON keys are read through getStringDef. Any exception from parsing,
                // building or payV2 ends in payFailure with the exception's message.
                HCJSONObject jsonObject = new HCJSONObject(thirdResult);

                VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                builder.setCpOrderNo(out_trade_no);
                builder.setExtUid(mOpenId);
                builder.setOrderAmount(jsonObject.getStringDef("orderAmount"));
                builder.setProductDesc(jsonObject.getStringDef("productDesc"));
                builder.setProductName(jsonObject.getStringDef("productName"));
                builder.setNotifyUrl(jsonObject.getStringDef("notifyUrl"));
                builder.setExtInfo(jsonObject.getStringDef("extInfo"));
                builder.setVivoSignature(jsonObject.getStringDef("signature"));
                builder.setAppId(VIVOUtil.getVivoAppid());
                VivoPayInfo payInfo = builder.build();
                // Payment starts on mActivity, the activity held by the base class, not on the
                // activity passed to this method.
                VivoUnionSDK.payV2(mActivity, payInfo, mVivoPayCallback);
            } catch (Exception e) {
                e.printStackTrace();
                payFailure(e.getMessage());
            }
        }
    }

    @Override
    public void createRole(Activity activity, RoleModel roleEntity) {
        super.createRole(activity, roleEntity);
        // createRole, loginRole and upgradeRole each run the base handling first, then send the
        // same five role fields to vivo in third-party mode.
        if (HCUtils.isUseThirdSDK) {
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleEntity.getRoleid(), roleEntity.getRolelevel(), roleEntity.getRolename(), roleEntity.getServerid(), roleEntity.getServername()));
        }
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleEntity) {
        super.loginRole(activity, roleEntity);
        if (HCUtils.isUseThirdSDK) {
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleEntity.getRoleid(), roleEntity.getRolelevel(), roleEntity.getRolename(), roleEntity.getServerid(), roleEntity.getServername()));
        }
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleEntity) {
        super.upgradeRole(activity, roleEntity);
        if (HCUtils.isUseThirdSDK) {
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleEntity.getRoleid(), roleEntity.getRolelevel(), roleEntity.getRolename(), roleEntity.getServerid(), roleEntity.getServername()));
        }
    }

    /**
     * 游戏实名认证
     */
    @Override
    public void identity(Activity activity) {
        if (HCUtils.isUseThirdSDK) {
            VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
                @Override
                public void onGetRealNameInfoSucc(boolean isRealNameUser, int age) {

                }

                @Override
                public void onGetRealNameInfoFailed() {

                }
            });
        } else {
            super.identity(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        if (HCUtils.isUseThirdSDK) {
            // Confirming exit runs the base exit() and then finishes every tracked activity, while
            // cancelling leaves the app running.
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    exit();
                    ActivityUtils.getInstance().finishAll();
                }

                @Override
                public void onExitCancel() {

                }
            });
        } else {
            super.exit(activity);
        }
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        super.onCreate(activity, intent);

        SOLogUtil.d("onCreate 当前activity" + activity.toString());
    }

    /**
     * With a config present, a pending login runs at once on mActivity. Otherwise a progress
     * dialog is shown only if a login is pending, and the config is requested with the retry
     * handler.
     */
    @Override
    public void checkConfigData(Activity activity) {
        if (HCUtils.getConfigModel() != null) {
            if (isShowLogin) {
                super.login(mActivity);
                isShowLogin = false;
            }
            return;
        }
        if (isShowLogin) {
            HCUtils.showProgress(activity, false, 0L);
        }
        HCUtils.obtainConfig(activity, checkConfigDataHandler);
    }

    /**
     * In third-party mode privacy consent is given to vivo first, followed by the missed-order
     * handler, the channel read and the account callback registration. The pending login runs
     * last, in either mode.
     */
    protected void nextOnCreate() {

        if (HCUtils.isUseThirdSDK) {

            Log.d("HCSDK >>>>", "HC Module onCreate before");

            VivoUnionSDK.onPrivacyAgreed(mActivity);
            VivoUnionSDK.registerMissOrderEventHandler(mActivity, mMissOrderEventHandler);


            // The callback runs asynchronously, storing the channel and sending it to the
            // platform. A login or pay started before it fires carries a null channel.
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(String channelInfo) {
                    Log.d("HCSDK >>>>", "vivo: 读取渠道号为:" + channelInfo);
                    mChannelInfo = channelInfo;
                    HCNetWorkUtils.getInstance().queryVivoChannel(mActivity, mChannelInfo);
                }
            });

            // Registers this object, so the onVivoAccountLogin, onVivoAccountLoginCancel and
            // onVivoAccountLogout methods below receive vivo's account events.
            VivoUnionSDK.registerAccountCallback(mActivity, this);

            Log.d("HCSDK >>>>", "HC Module onCreate after");

        }
        if (isShowLogin) {
            super.login(mActivity);
            isShowLogin = false;
        }
    }

    /**
     * Forwards vivo's untyped list straight to checkOrder, which expects OrderResultInfo elements.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            Log.d("HCSDK >>>>", "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            checkOrder(orderResultInfos);
        }
    };

    /**
     * A null or empty list does nothing. For example, two missed orders produce two sendPaySuccess
     * calls, each with the cp order number, transaction number and price, then one
     * reportOrderComplete call with both transaction numbers.
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
        if (orderResultInfos != null && !orderResultInfos.isEmpty()) {
            List<String> orderNumList = new ArrayList<>();
            for (int i = 0; i < orderResultInfos.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("cpOrderNumber", orderResultInfos.get(i).getCpOrderNumber());
                hashMap.put("orderNumber", orderResultInfos.get(i).getTransNo());
                hashMap.put("orderAmount", orderResultInfos.get(i).getProductPrice());


                sendPaySuccess(mActivity, hashMap, orderResultInfos.get(i).getCpOrderNumber(), false);
                orderNumList.add(orderResultInfos.get(i).getTransNo());
            }
            VivoUnionSDK.reportOrderComplete(orderNumList, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("HCSDK >>>>", "HC Module onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdShow(Activity activity, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback) {

    }

    @Override
    public HCCallback getCallback() {
        return super.getCallback();
    }

    @Override
    public void saveUserInfo(Activity activity) {
    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
    }

    @Override
    public void loginFailure(String errMsg) {
        // The ball menu is hidden first, and an empty or null message is replaced by "UserLogin
        // error" before the base failure handling.
        hideBallMenu();

        super.loginFailure(TextUtils.isEmpty(errMsg) ? "UserLogin error" : errMsg);
    }

    @Override
    public void paySuccess(PayReportModel payReportModel) throws JSONException {
        super.paySuccess(payReportModel);
    }

    @Override
    public void payFailure(String errorMsg) {
        super.payFailure(errorMsg);
    }

    @Override
    public void payCancel() {
        super.payCancel();
    }

    @Override
    public void switchAccount() {
        // The vivo open id is cleared only in third-party mode, before the base switch-account
        // flow runs.
        if (HCUtils.isUseThirdSDK) {
            mOpenId = "";
        }
        super.switchAccount();
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void logout() {
        super.logout();
    }


    @Override
    public void onVivoAccountLogin(String username, String uid, String authToken) {

        Log.e("HCSDK", "onVivoAccountLogin" + username);
        mOpenId = uid;
        mUsername = username;
        HashMap<String, String> map = new HashMap<>();
        map.put("third_openid", uid);
        map.put("third_type", "vivo");
        map.put("third_ext", "{" + "\"username\":" + "\"" + username + "\"" +
                ",\"authtoken\":\"" + authToken
                + "\",\"pushRegId\":\"" + VIVOUtil.getVivoRegid()
                + "\",  \"vivo_channel_info\":\"" + mChannelInfo
                + "\"}");
        sendLoginUID(mActivity, map, 3303);
    }

    @Override
    public void onVivoAccountLoginCancel() {
        // A cancelled vivo login is reported as a login failure with a fixed cancel message.
        loginFailure("登录取消");
    }

    @Override
    public void onVivoAccountLogout(int i) {
        // Any vivo logout code is handled the same way, as an account switch.
        switchAccount();
    }
}
