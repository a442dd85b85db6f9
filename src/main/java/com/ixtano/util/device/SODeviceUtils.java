/*
 * Builds an SODeviceEntity from Build constants, the activity's display metrics, the app's own
 * PackageInfo, the active network and a device id. A lazily created singleton is the entry point,
 * but it holds no fields. The device id is ANDROID_ID when that is present. Otherwise it is a UUID
 * kept in a private preferences file, so it stays the same across launches.
 */
package com.ixtano.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Collects the device and app facts sent with every request.
 */
public class SODeviceUtils {

    private static final String PREFS_NAME = "so_device";
    private static final String KEY_KID = "kid";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SODeviceUtils sInstance;

    private SODeviceUtils() {
    }

    public static SODeviceUtils getInstance() {
        if (sInstance == null) {
            synchronized (SODeviceUtils.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new SODeviceUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads Build, the display, the app's PackageInfo and the active network.
     * IMEI/MEID stay "": the app asks for no phone permission.
     */
    public SODeviceEntity acquireDeviceInfo(Activity activity) {
        SODeviceEntity entity = new SODeviceEntity();
        entity.setManufacturer(Build.MANUFACTURER);
        entity.setModel(Build.MODEL);
        entity.setImei1("");
        entity.setImei2("");
        entity.setMeid1("");
        entity.setMeid2("");
        entity.setOSVersionName("Android " + Build.VERSION.RELEASE);
        entity.setOSVersionCode(String.valueOf(Build.VERSION.SDK_INT));

        // The activity's current metrics are used, so the two numbers swap when the activity is in
        // landscape, for example "1080x2280" becomes "2280x1080".
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        entity.setScreen(metrics.widthPixels + "x" + metrics.heightPixels);

        entity.setPackageName(activity.getPackageName());
        // Set before the lookup so the field is "" rather than null if getPackageInfo throws.
        entity.setVersionName("");
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            entity.setVersionName(info.versionName == null ? "" : info.versionName);
            // getLongVersionCode exists from API 28 (P). Older levels fall back to the int
            // versionCode.
            entity.setVersionCode(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? info.getLongVersionCode() : info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // After a failed lookup the method still fills network and id, leaving version name ""
            // and version code 0.
            e.printStackTrace();
        }

        entity.setNetwork(networkType(activity));
        entity.setKid(getKid(activity));
        return entity;
    }

    private static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network and an unconnected network all report
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The device id: ANDROID_ID, or when that is empty a random UUID kept in preferences.
     */
    private static String getKid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String kid = prefs.getString(KEY_KID, "");
        // The UUID is created only on the first call that finds none stored. Later calls read the
        // same value back, so the id stays stable until the app's data is cleared.
        if (TextUtils.isEmpty(kid)) {
            kid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_KID, kid).apply();
        }
        return kid;
    }
}
