/*
 * Forwards init, setUserInfo and getTransmitData by reflection to an object obtained from
 * TFactory.getClass, finding each method by name and parameter types at call time. The object sits
 * in a static field that each constructor call overwrites, so the getInstance singleton and any
 * directly built instance share the latest one. Reflection errors are printed and swallowed, so
 * callers never receive them.
 */
package com.ixtano.hc.invoke.fgsw;

import com.ixtano.hc.i.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * Reflection wrapper around the SDK class named in FGSW_SDK. When that class is absent, every call
 * below only logs and returns.
 */
public class FGSWPkgConfig {

    private static final String TAG = FGSWPkgConfig.class.getName();
    /**
     * Null means no SDK object was found; each method checks it before reflecting.
     */
    private static Object thirdSdk;
    private static final String FGSW_SDK = "com.ixtano.xipu.fgsw.FGSWSDK";
    private static FGSWPkgConfig instance;


    /**
     * The outer null check avoids locking once the instance exists; the inner one stops two
     * threads that both saw null from each constructing one.
     */
    public static FGSWPkgConfig getInstance() {
        if (instance == null) {
            synchronized (FGSWPkgConfig.class) {
                if (instance == null) {
                    instance = new FGSWPkgConfig();
                }
            }
        }
        return instance;
    }

    public FGSWPkgConfig() {

        thirdSdk = TFactory.getClass(FGSW_SDK);
    }
    public boolean isExistSDK (){
        return thirdSdk != null;
    }

    public void init() {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("init");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到FGSWsdk");
        }
    }
    public void setUserInfo(String userInfo) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("setUserInfo", String.class);
                method.invoke(thirdSdk,userInfo );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到FGSWsdk");
        }
    }
    public String getTransmitData() {
        String data = "";
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("getTransmitData");
                Object o = method.invoke(thirdSdk);
                // A null return makes toString throw; the catch prints it and data stays empty, as
                // on any lookup or invoke failure.
                data = o.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到FGSWsdk");
        }
        return data;
    }
}
