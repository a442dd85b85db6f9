/*
 * Bridges push-SDK calls to an object obtained from TFactory.getClass for JPUSH_SDK, invoking its
 * init, setJGIntentClass and getRegistrationID by reflection. The object lives in a static field
 * that every constructor call replaces. Failures are printed rather than thrown, so a missing SDK
 * method only leaves the call without effect.
 */
package com.ixtano.hc.invoke.jpush;

import android.app.Activity;

import com.ixtano.hc.i.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

public class JPUSHPkgConfig {
    private static final String TAG = JPUSHPkgConfig.class.getName();

    /**
     * Shared across instances; null selects the logging branch in every method.
     */
    private static Object thirdSdk;

    private static final String JPUSH_SDK = "com.ixtano.xipu.jpush.JPUSHSDK";
    private static JPUSHPkgConfig instance;

    public static JPUSHPkgConfig getInstance() {
        if (instance == null) {
            synchronized (JPUSHPkgConfig.class) {
                if (instance == null) {
                    instance = new JPUSHPkgConfig();
                }
            }
        }
        return instance;
    }

    public JPUSHPkgConfig() {
        thirdSdk = TFactory.getClass(JPUSH_SDK);
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public void init(Activity activity) {
        if (thirdSdk != null) {
            try {
                // getMethod matches declared parameter types exactly, so the SDK must declare
                // init(Activity); a method taking a supertype such as Context is not found, and
                // the NoSuchMethodException is only printed.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class);
                method.invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
    }

    /**
     * 设置JG CLass
     *
     * @param clz
     */
    public void setJGIntentClass(Class<?> clz) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("setJGIntentClass", Class.class);
                method.invoke(thirdSdk, clz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
    }

    /**
     * 获取极光
     *
     * @param activity
     */

    public String getRegistrationID(Activity activity) {
        String regId = "";
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("getRegistrationID", Activity.class);
                Object o = method.invoke(thirdSdk, activity);
                // If the SDK returns null, toString throws and the caught exception leaves regId
                // empty, the same result as a missing SDK.
                regId = o.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到推送sdk");
        }
        return regId;
    }
}
