/*
 * Bridges a host game, reached through helper, to the HC SDK. Calls from the game arrive as JSON
 * strings; the reg*Listen methods only store that string, and the HC callbacks registered in
 * onCreate later turn the stored string back into a map, add result fields such as res, and send
 * it to the game through helper.CallNativeFun. The game therefore has to register a listener
 * before the matching event to receive it. Role data from ReportData and the identity status from
 * its callback are kept as fields and reused by later pay and login replies.
 */
package com.sdk.agent;

import android.content.Intent;
import android.os.Bundle;

import com.cytetor.api.helper;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;
import java.util.Map;

public class sdkagent {
    /**
     * Platform id sent by getplatform and in login results, where it also prefixes the username.
     */
    public String sdk="30001";

    String regloginListencmd=null;
    /**
     * Replies at once: the request map is returned with platform and sdk added.
     */
    public void getplatform(String param){
        Map<String, String> paramdata= helper.GetMapByJson(param);
        paramdata.put("platform","android");
        paramdata.put("sdk",sdk);
        helper.CallNativeFun(paramdata);
    }
    public void regloginListen(String param){
        regloginListencmd=param;
    }
    String logincmd=null;
    private String  mIdentity_status;
    /**
     * The login result is sent on the command stored by regloginListen, not on this one.
     */
    public void login(String parm){
        logincmd=parm;
        HC.getInstance().login(helper.Instance);
    }
    String regloginoutListencmd=null;
    public void regloginoutListen(String param){
        regloginoutListencmd=param;
    }
    String loginoutcmd=null;
    /**
     * The stored string is not read in this class; switchAccount replies on regloginoutListencmd
     * instead.
     */
    public void loginout(String param){
        loginoutcmd=param;
        HC.getInstance().logout();
    }
    String getUniqueIDCmd=null;
    /**
     * Replies at once with the device OAID from HCUtils under the sdk key.
     */
    public void getGetUniqueID(String param){
        getUniqueIDCmd=param;
        Map<String, String> paramobj=helper.GetMapByJson(param);
        paramobj.put("sdk", HCUtils.getOaid());
        helper.CallNativeFun(paramobj);
    }
    String rechargecmd=null;
    /**
     * Builds the SDK pay request from product_id, itemrmb (sent as amount) and callback. The role
     * passed is the one last filled by ReportData, null if ReportData has not run; the pay
     * callbacks reply on the command stored here.
     */
    public void recharge(String param){
        rechargecmd=param;
        HashMap<String, String> paramobj=helper.GetMapByJson(param);
        HashMap<String, String> payInfo = new HashMap<>();
        payInfo.put("product_id", helper.GetValue(paramobj,"product_id",""));
        payInfo.put("amount", helper.GetValue(paramobj,"itemrmb","0"));
        payInfo.put("callback", helper.GetValue(paramobj,"callback",""));
        HC.getInstance().pay(helper.Instance, mRoleEntity, payInfo);
    }
    String regsAgreePrivacyListencmd=null;
    public void regAgreePrivacyListen(String param){
        regsAgreePrivacyListencmd=param;
    }
    String regswitchUserListencmd=null;
    public void regswitchUserListen(String param){
        regswitchUserListencmd=param;
    }
    String regSessionfailListencmd=null;
    public void regSessionfailListen(String param){
        regSessionfailListencmd=param;
    }
    String regAntiAddictioncmd=null;
    public void regAntiAddiction(String param){
        regAntiAddictioncmd=param;
    }
    String identityUsercmd=null;
    public void identityUser(String param){
        identityUsercmd=param;
    }
    public void HideBall(){
        HC.getInstance().hideBallMenu();
    }
    public void ShowBall(){
        HC.getInstance().showBallMenu(helper.Instance,HC.RIGHT_CENTER);
    }
    public void OpenForum(String param){
        // Passes the url field to the forum view when the request has one, otherwise opens it with
        // no bundle.
        Map<String, String> inobj=helper.GetMapByJson(param);
        if(inobj.containsKey("url")){
            Bundle bundle = new Bundle();
            bundle.putString("url",inobj.get("url"));
            HC.getInstance().openForumView(helper.Instance, bundle);
        }else {
            HC.getInstance().openForumView(helper.Instance, null);
        }
    }
    /**
     * Registers the callbacks that answer the game, then forwards the host activity and its intent
     * to HC's onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        HC.getInstance().init(helper.Instance, new HCCallback() {
            public void initFinish() {

            }

            @Override
            public void loginSuccess(HashMap<String, Object> resMaps) {
                String sign = (String) resMaps.get("sign");
                String openid=(String) resMaps.get("openid");
                String timestamp=(String) resMaps.get("timestamp");
                // The "identity_status" in ext is the one identityStatus stored, "0" before any.
                if(mIdentity_status==null) mIdentity_status="0";
                HC.getInstance().showBallMenu(helper.Instance,HC.RIGHT_CENTER);
                Map<String, String> nativeparam= helper.GetMapByJson(regloginListencmd);
                nativeparam.put("res","0");
                nativeparam.put("username",sdk+openid);
                nativeparam.put("password","123");
                HashMap<String, String> map = new HashMap<>();
                map.put("token", openid);
                map.put("sign", sign);
                map.put("openid", openid);
                map.put("timestamp", timestamp);
                map.put("platform",sdk);
                map.put("userid", openid);
                map.put("accountname", openid);
                map.put("identity_status", mIdentity_status);
                map.put("is_newuser", "0");
                nativeparam.put("ext", helper.GetJsonByMap(map));
                helper.CallNativeFun(nativeparam);
            }
            @Override
            public void loginFailure(String errormsg) {
                Map<String, String> nativeparam= helper.GetMapByJson(regloginListencmd);
                nativeparam.put("res","1");
                nativeparam.put("errormsg",errormsg);
                helper.CallNativeFun(nativeparam);
            }
            @Override
            public void paySuccess() {
                Map<String, String> nativeparam= helper.GetMapByJson(rechargecmd);
                nativeparam.put("res","0");
                helper.CallNativeFun(nativeparam);
            }
            @Override
            public void payFailure(String result) {
                Map<String, String> nativeparam= helper.GetMapByJson(rechargecmd);
                nativeparam.put("res","1");
                nativeparam.put("result",result);
                helper.CallNativeFun(nativeparam);
            }
            @Override
            public void payCancel() {
                Map<String, String> nativeparam= helper.GetMapByJson(rechargecmd);
                nativeparam.put("res","2");
                helper.CallNativeFun(nativeparam);
            }
            @Override
            public void queryH5Success(String result) {

            }
            @Override
            public void queryH5Failure() {

            }
            @Override
            public void shareSuccess(String platform) {

            }
            @Override
            public void shareFailure(String errorMsg) {

            }

            @Override
            public void shareCancel() {

            }
            @Override
            public void exit() {
                helper.Instance.finish();
                System.exit(0);
            }
            @Override
            public void switchAccount() {
                //需隐藏小球，根据游戏需求进行调整
                HC.getInstance().hideBallMenu();
                // The reply with res 0 is sent only when regloginoutListen has stored a command;
                // unlike the login replies, this and the other optional listeners check for null
                // first.
                if(regloginoutListencmd!=null){
                    Map<String, String> nativeparam= helper.GetMapByJson(regloginoutListencmd);
                    nativeparam.put("res","0");
                    helper.CallNativeFun(nativeparam);
                }
            }
            @Override
            public void onAgreePrivacy() {
                if(regsAgreePrivacyListencmd!=null){
                    Map<String, String> nativeparam= helper.GetMapByJson(regsAgreePrivacyListencmd);
                    nativeparam.put("agree","1");
                    helper.CallNativeFun(nativeparam);
                }
            }

            // Stores the status for later login replies, then notifies the game if identityUser
            // stored a command.
            public void identityStatus(int identity_status) {
                mIdentity_status = String.valueOf(identity_status);
                if(identityUsercmd!=null){
                    Map<String, String> nativeparam= helper.GetMapByJson(identityUsercmd);
                    nativeparam.put("identity_status",mIdentity_status);
                    helper.CallNativeFun(nativeparam);
                }
            }

            public void antiAddiction(String antiAddictionHour) {
                // Forwards the hour value only when regAntiAddiction has stored a command.
                if(regAntiAddictioncmd!=null){
                    Map<String, String> nativeparam= helper.GetMapByJson(regAntiAddictioncmd);
                    nativeparam.put("hour",antiAddictionHour);
                    helper.CallNativeFun(nativeparam);
                }
            }

            public void identityInfo(int state, String info) {

            }
        });
        HC.getInstance().onCreate(helper.Instance, helper.Instance.getIntent());
    }
    private RoleModel mRoleEntity;
    /**
     * Keeps one RoleModel across calls and overwrites its fields from each report, so recharge
     * uses the latest values. reportType picks createRole, loginRole or upgradeRole, compared
     * ignoring case; any other type only updates the fields.
     */
    public void ReportData(String param){
       if(mRoleEntity==null){
           mRoleEntity=new RoleModel();
       }
        Map<String, String> paramobj=helper.GetMapByJson(param);
        mRoleEntity.setServerid(paramobj.get("serverid"));// 服务器ID
        mRoleEntity.setServername(paramobj.get("servername"));// 服务器名字
        mRoleEntity.setRoleid(paramobj.get("roleid")); // 角色ID
        mRoleEntity.setRolename(paramobj.get("rolename"));// 角色昵称
        mRoleEntity.setRolelevel(paramobj.get("rolelevel")); // 角色等级
        mRoleEntity.setViplevel(paramobj.get("viplevel"));// vip等级
        mRoleEntity.setRemainder(paramobj.get("remainder"));// 角色游戏内货币
        String reportType=paramobj.get("reportType");
        if (reportType.equalsIgnoreCase("createRole")) { // 创角时数据上报
            HC.getInstance().createRole(helper.Instance, mRoleEntity);
        } else if (reportType.equalsIgnoreCase("loginRole")) { // 登录游戏时数据上报
            HC.getInstance().loginRole(helper.Instance, mRoleEntity);
        } else if (reportType.equalsIgnoreCase("upgradeRole")) { // 游戏升级时数据上报
            HC.getInstance().upgradeRole(helper.Instance, mRoleEntity);
        }
    }
    /**
     * The lifecycle methods forward the host activity's events to HC, passing helper.Instance
     * where HC takes the activity.
     */
    public void onStart() {
        HC.getInstance().onStart();
    }

    public void onRestart() {
        HC.getInstance().onRestart(helper.Instance);
    }

    public void onResume() {
        HC.getInstance().onResume(helper.Instance);
    }

    public void onNewIntent(Intent intent) {
        HC.getInstance().onNewIntent(intent);
    }
    public void onPause() {
        HC.getInstance().onPause(helper.Instance);
    }
    public void onStop() {
        HC.getInstance().onStop(helper.Instance);
    }
    public void onBackPressed() {
        HC.getInstance().exit(helper.Instance);
    }
    public void onDestroy() {
        HC.getInstance().onDestroy(helper.Instance);
    }
    /**
     * Always returns false after forwarding the result to HC.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        HC.getInstance().onActivityResult(requestCode, resultCode, data);
        return false;
    }
}
