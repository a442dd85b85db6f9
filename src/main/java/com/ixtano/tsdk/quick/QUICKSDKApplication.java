/*
 * Runs vivo-specific startup only in the app's main process, after the base application's own
 * startup. It finds the current process name by matching this process's pid against the system's
 * list of running app processes, then compares that name with the package name. When they match,
 * it loads the vivo ids from the manifest into VIVOUtil and logs whether vivo push is supported on
 * the device.
 */
package com.ixtano.tsdk.quick;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixtano.hc.a.HCApplication;
import com.ixtano.tsdk.vivosdk.VIVOUtil;
import com.ixtano.util.log.SOLogUtil;
import com.vivo.push.PushClient;
import com.vivo.unionsdk.open.VivoConfigInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class QUICKSDKApplication extends HCApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // 仅在主进程中初始化
        if (TextUtils.equals(getCurrentProcessName(this), this.getPackageName())) {
            // This stores the Application and the vivo cp id and app id statically in VIVOUtil.
            // VIVOSDK's pay and push code reads those values later, so this must run first.
            VIVOUtil.loadConfig(this);
            final VivoConfigInfo config = new VivoConfigInfo();
            config.setPassPrivacy(false);
            SOLogUtil.e("vivo push isSupport====" + PushClient.getInstance(this).isSupport());
        }
    }

    /**
     * Returns null when no running process entry has this pid, and a null name never equals the
     * package name in the check above.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String curProcName = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                curProcName = appProcess.processName;
                break;
            }
        }
        return curProcName;
    }

    /**
     * 关闭android p升级时候的弹框提示
     * 禁止弹窗
     */
    private void closeAndroidPDialog() {
        //Android P禁止弹窗
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
