/*
 * Holds vivo settings in static fields shared by the whole process: the cp id, the app id, the
 * Application and the push reg id. loadConfig must run first, because the getters' toasts and
 * every push call use the stored Application. initPushSdk initializes the vivo push client, checks
 * the manifest and turns push on. When turning push on reports state 0, it fetches the reg id into
 * mVivoRegid, which VIVOSDK puts into its login data.
 */
package com.ixtano.tsdk.vivosdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixtano.util.log.SOLogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class VIVOUtil {

    private static String mVivoCpid;
    private static String mVivoAppid;
    private static Application mApplication;
    private static String mVivoRegid;

    /**
     * The Application is stored before the lookup, so the getters and push calls still have a
     * context even when reading the ids fails.
     */
    public static void loadConfig(Application application) {
        mApplication = application;

        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            // A missing or empty key shows the toast. If metaData is null, the exception is caught
            // and both ids stay null.
            mVivoCpid = applicationInfo.metaData.getString("hc_vivo_cpid");
            Log.e("HCSDK >>>>", "loadConfig: " + mVivoCpid);
            if (TextUtils.isEmpty(mVivoCpid)) {
                Toast.makeText(mApplication, "自检:此信息在未配置AndroidManifest[vivo_cpid]时提示", Toast.LENGTH_LONG).show();
            }

            mVivoAppid = applicationInfo.metaData.getString("hc_vivo_appid");
            if (TextUtils.isEmpty(mVivoAppid)) {
                Toast.makeText(mApplication, "自检:此信息在未配置AndroidManifest[vivo_appid]时提示", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty id produces a self-check toast but is still returned unchanged, null or empty. Both
     * getters behave this way.
     */
    public static String getVivoCpid() {
        if (TextUtils.isEmpty(mVivoCpid)) {
            Toast.makeText(mApplication, "自检:[vivo_cpid]为空", Toast.LENGTH_LONG).show();
        }
        return mVivoCpid;
    }

    public static String getVivoAppid() {
        if (TextUtils.isEmpty(mVivoAppid)) {
            Toast.makeText(mApplication, "自检:[vivo_appid]为空", Toast.LENGTH_LONG).show();
        }
        return mVivoAppid;
    }

    public static void setVivoRegid(String mVivoRegid) {
        VIVOUtil.mVivoRegid = mVivoRegid;
    }

    /**
     * Returns null until the push reg id callback in initPushSdk succeeds.
     */
    public static String getVivoRegid() {
        return mVivoRegid;
    }

    public static boolean isSupportPush(){
        return PushClient.getInstance(mApplication.getApplicationContext()).isSupport();
    }

    /**
     * The initialize and checkManifest steps each catch their own VivoPushException, so a failure
     * in either one is logged and setup continues to turnOnPush.
     */
    public static void initPushSdk( ) {
        try {
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(mApplication.getApplicationContext()).initialize(pushConfig);
        } catch (VivoPushException e) {
            e.printStackTrace();
            SOLogUtil.e( "vivo VivoPushException：---" + e.getMessage());
        }

        try {
            // 检查配置
            PushClient.getInstance(mApplication.getApplicationContext()).checkManifest();
        } catch (VivoPushException e) {
            SOLogUtil.e("vivo checkManifestException：---" + e.getMessage());
            e.printStackTrace();
        }

        //打开push开关：
        PushClient.getInstance(mApplication.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 0 leads to a reg id request. Any other state is logged, and
                // mVivoRegid keeps its previous value, which is null at first.
                if (state == 0) {
                    PushClient.getInstance(mApplication.getApplicationContext()).getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onSuccess(final String regId) {
                            setVivoRegid(regId);
                            SOLogUtil.d("vivoRegid success：---" + regId);
                        }

                        @Override
                        public void onFail(final Integer errorCode) {
                            SOLogUtil.e("vivoRegid failure：---" + errorCode );
                        }
                    });
                } else {
                    SOLogUtil.e("vivo turnOnPush failure：---" + state );
                }
            }
        });


    }


}
