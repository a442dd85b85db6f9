/*
 * Drives an ad SDK object obtained from TFactory.getClass for TTAD_SDK through reflection: init
 * with app details, two rewarded-ad loaders, user id and teardown. Each call looks the target
 * method up again by exact signature, so a missing or renamed SDK method surfaces only as a
 * printed exception while the call does nothing. The SDK object is a static field replaced on
 * every construction and shared by getInstance and any direct instance.
 */
package com.ixtano.hc.invoke.ttad;

import android.app.Activity;

import com.ixtano.hc.i.TFactory;
import com.ixtano.util.log.SOLogUtil;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import java.lang.reflect.Method;
import java.util.List;

public class TTADPkgConfig {
    private static final String TAG = TTADPkgConfig.class.getName();

    /**
     * Null when the ad SDK class is absent, which routes every method to the log branch.
     */
    private static Object thirdSdk;

    private static final String TTAD_SDK = "com.ixtano.xipu.ttad.TTADSDK";
    private static TTADPkgConfig instance;

    public static TTADPkgConfig getInstance() {
        if (instance == null) {
            synchronized (TTADPkgConfig.class) {
                if (instance == null) {
                    instance = new TTADPkgConfig();
                }
            }
        }
        return instance;
    }

    public TTADPkgConfig() {
        thirdSdk = TFactory.getClass(TTAD_SDK);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param appId
     */
    public void init(Activity activity, String appId, int appNameId, List<String> list) {
        if (thirdSdk != null) {
            try {
                // int.class, not Integer.class, is needed because the SDK method takes a
                // primitive; invoke boxes appNameId and unboxes it on the way in. The list is
                // matched by its raw List type.
                Method method = thirdSdk.getClass().getMethod("init", Activity.class, String.class, int.class, List.class);
                method.invoke(thirdSdk, activity, appId, appNameId, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }


    /**
     * 加载广告
     * @param activity
     * @param isAutoLoad
     * @param ttAdRewardedAdCallback
     */
    public void loadRewardAd(Activity activity, boolean isAutoLoad, TTAdRewardedAdCallback ttAdRewardedAdCallback) {
        if (thirdSdk != null) {
            try {
                // boolean.class likewise targets a primitive parameter; the callback object is
                // handed over unchanged.
                Method method = thirdSdk.getClass().getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class);
                method.invoke(thirdSdk, activity, isAutoLoad, ttAdRewardedAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    /**
     * 加载广告
     * @param activity
     * @param isAutoLoad
     * @param ttAdRewardedAdCallback
     * @param callback
     */
    public void loadRewardAd(Activity activity, boolean isAutoLoad, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback callback) {
        if (thirdSdk != null) {
            try {
                // This overload looks up only the four-argument SDK method; if the SDK lacks it,
                // the exception is printed and the three-argument version is not tried in its
                // place.
                Method method = thirdSdk.getClass().getMethod("loadRewardAd", Activity.class, boolean.class, TTAdRewardedAdCallback.class,TTAdErrorCallback.class);
                method.invoke(thirdSdk, activity, isAutoLoad, ttAdRewardedAdCallback,callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }
    }

    /**
     * 设置用户id
     * @param userId
     */
    public void setUserId(String userId){
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("setUserId", String.class);
                method.invoke(thirdSdk,userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }

    }

    /**
     * activity 销毁
     */
    public void onDestroy(){
        if (thirdSdk != null) {
            try {
                // Nothing in this class ties the call to an Activity lifecycle, so the caller must
                // invoke it when teardown is wanted.
                Method method = thirdSdk.getClass().getMethod("onDestroy");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到广告sdk");
        }

    }

}
