/*
 * Routes JSON commands by their "type" field either to an app restart or to the SDK agent reached
 * through helper.Instance, and tracks activities started for a result. Function parses the command
 * into a flat map, matches the type without regard to case and passes the full original JSON on to
 * the agent method, so each agent method reads its own fields. StartActivity and onActivityResult
 * share the winlist map, keyed by request codes from getslot. MainActivity offers every result
 * here first and gets false back for codes this class never issued.
 */
package com.cytetor.api;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ActivityPacket {

    String _gameExitFun = "";
    public void Function(final String json)
    {
        Map<String, String> jobj = helper.GetMapByJson(json);
        // A command with no "type" is ignored, and so is text that failed to parse into an empty
        // map.
        if(!jobj.containsKey("type")) return;

        String type = jobj.get("type");
        Log.d("12",type);
        // A type that matches no branch falls through and does nothing; matching ignores case, so
        // "login" and "LOGIN" both reach the login branch.
        if(type.equalsIgnoreCase("ReStartApp")) {
            helper.Instance.ReStartApp();
        }
        else if(type.equalsIgnoreCase("QuitApp"))
        {
            helper.Instance.GetSdkAgent().onDestroy();
        }
        else if(type.equalsIgnoreCase("Login"))
        {
            helper.Instance.GetSdkAgent().login(json);
        }
        else if(type.equalsIgnoreCase("LoginOut"))
        {
            helper.Instance.GetSdkAgent().loginout(json);
        }
        else if(type.equalsIgnoreCase("Recharge"))
        {
            helper.Instance.GetSdkAgent().recharge(json);
        }
        else if(type.equalsIgnoreCase("SwitchuserListen"))
        {
            helper.Instance.GetSdkAgent().regswitchUserListen(json);
        }
        else if(type.equalsIgnoreCase("SessionFailListen"))
        {
            helper.Instance.GetSdkAgent().regSessionfailListen(json);
        }
        else if(type.equalsIgnoreCase("LoginListen"))
        {
            helper.Instance.GetSdkAgent().regloginListen(json);
        }
        else if(type.equalsIgnoreCase("LoginOutListen"))
        {
            helper.Instance.GetSdkAgent().regloginoutListen(json);
        }
        else if(type.equalsIgnoreCase("getplatform"))
        {
            helper.Instance.GetSdkAgent().getplatform(json);
        }
        else if(type.equalsIgnoreCase("reportdata"))
        {
            helper.Instance.GetSdkAgent().ReportData(json);
        }
        else if(type.equalsIgnoreCase("identityUser"))
        {
            helper.Instance.GetSdkAgent().identityUser(json);
        }
        else if(type.equalsIgnoreCase("AntiAddictionListen"))
        {
            helper.Instance.GetSdkAgent().regAntiAddiction(json);
        }
        else if(type.equalsIgnoreCase("getGetUniqueID"))
        {
            helper.Instance.GetSdkAgent().getGetUniqueID(json);
        }
        else if(type.equalsIgnoreCase("HideBall"))
        {
            helper.Instance.GetSdkAgent().HideBall();
        }
        else if(type.equalsIgnoreCase("ShowBall"))
        {
            helper.Instance.GetSdkAgent().ShowBall();
        }
        else if(type.equalsIgnoreCase("OpenForum"))
        {
            helper.Instance.GetSdkAgent().OpenForum(json);
        }
        else if(type.equalsIgnoreCase("AgreePrivacyListen"))
        {
            helper.Instance.GetSdkAgent().regAgreePrivacyListen(json);
        }

    }

    NotificationManager notificationManager;
    String channel_id = "xxmxn";
    String channel_name = "xxmxn";
    String description = "xxmxn notify channel";
    int    slot = 10001;
    Timer  notifyTimer;
    Bitmap bmIcon;

    /**
     * Increments before returning, so the first code handed out is 10002, then 10003, and so on.
     */
    int getslot()
    {
        slot++;
        return  slot;
    }

    interface WinCallBack{
        public void run(int requestCode, int resultCode, Intent data);
    }

    /**
     * Holds pending callbacks by request code; each entry lives from StartActivity until its
     * result arrives.
     */
    HashMap<Integer,WinCallBack>  winlist=new HashMap<Integer,WinCallBack>();

    public void StartActivity(Intent intent, WinCallBack callback) {
        int curslot = getslot();
        helper.Instance.startActivityForResult(intent, curslot);
        winlist.put(curslot, callback);
    }

    /**
     * Returns true whenever the code belongs to this class, even if its stored callback is null,
     * so the caller stops looking. The entry is then removed, so each code is consumed once.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!winlist.containsKey(requestCode)) {
            return  false;
        }
        WinCallBack act = winlist.get(requestCode);
        if( act != null )
            act.run(requestCode,resultCode,data);
        winlist.remove(requestCode);
        return true;
    }

}
