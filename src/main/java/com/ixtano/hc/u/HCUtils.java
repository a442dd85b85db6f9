/*
 * Static hub for SDK-wide state: it resolves app id, channel, orientation and language from
 * manifest meta-data, assets and SharedPreferences, builds the common request parameters, and
 * keeps the device identifier (kid), saved accounts, activation flags and pending pay-success
 * orders in files and preferences. Nearly everything lives in static fields, so call order
 * matters. loadAppModelConfig must set mActivity before loadConfig, because language setup,
 * getLanguage, kid saving and cancelProgress all read mActivity. loadConfig must set mAppId before
 * any preference key built from getAppID is used. getCommonParams fills mDeviceEntity, which the
 * kid fallbacks and getOsVersionInfo depend on.
 */
package com.ixtano.hc.u;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCLoadingProgressDialog;
import com.ixtano.hc.invoke.jpush.JPUSHPkgConfig;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LangConfigModel;
import com.ixtano.hc.m.PolicyModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.check.SOEmulatorUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HCUtils {
    public static final String TAG = "HCSDK >>>>";
    /**
     * Switched to true by loadConfig when the channel resolves to "demo"; debug logging is enabled
     * at the same time.
     */
    public static boolean isDebug = false;
    public static boolean isUseThirdSDK = true;

    /**
     * Set only by loadAppModelConfig. Language setup, getLanguage, kid persistence, cancelProgress
     * and isTranslucentOrFloating all read it, so those paths misbehave or do nothing until it is
     * set.
     */
    private static Activity mActivity;

    /**
     * Filled lazily by getCommonParams. The final fallbacks in getKid and getUniqueKid call
     * getKid() on it, so those paths expect getCommonParams to have run first.
     */
    public static SODeviceEntity mDeviceEntity;
    /**
     * Shared map that accumulates across calls and is never cleared. A key put by an earlier call,
     * such as device_id, stays in later results even if a later call would not add it.
     */
    private static HashMap<String, String> paramsMap = new HashMap<>();
    /**
     * Merged into by setLoginMap and never cleared in this class; getLoginMap hands out this live
     * map itself.
     */
    private static HashMap<String, Object> loginMap = new HashMap<>();

    private static ConfigModel mConfigModel;
    private static UserModel mUserModel;
    /**
     * Saved accounts. After saveUserEntityList the current user is at index 0. loadUserList
     * replaces this reference, while setUserModelList refills the existing list in place.
     */
    private static List<UserModel> mUserModelList = new ArrayList<>();
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>();
    private static AnnouncementModel mAnnouncementModel;
    private static AntiAddictionModel mAntiAddictionModel;

    /**
     * Parsed from assets/language.json when multi-language is enabled; stays an empty list
     * otherwise, which makes setLanguageConfig refuse any non-default nation.
     */
    private static List<LangConfigModel> langConfigModels = new ArrayList<>();

    private static List<String> mNeedPermissionList = new ArrayList<>();//需要申请的权限
    private static List<String> mPermissionList = new ArrayList<>();//需要的权限
    private static boolean mCheckPermission = false;

    private static int mSdkType;
    private static boolean mIsH5;
    /**
     * Sent as sdk_module_code in every common-params map; overwritten by loadAppModelConfig.
     */
    private static String mSdkModuleCode = "1";//当前sdk模块

    private static boolean mIsShowPolicy = true;//是否显示政策声明
    private static boolean isReturnOaid = false;//是否返回oaid
    private static boolean isStart = false;

    /**
     * mAppId is the active id and can be replaced by a language config. mDefaultAppId keeps the
     * manifest value. The activation checks compare the two to decide whether the legacy
     * unprefixed preference key may be consulted.
     */
    private static String mAppId;
    private static String mDefaultAppId;
    private static String mChannel;
    private static String mDefaultChannel;
    private static String mForceIdentity;
    private static boolean isAccountProtocol = true;
    private static boolean isPhoneProtocol = true;

    private static String google_web_client_id;
    private static String line_channel_id;
    private static String oaid;
    //==常用资源文件==
    public static final String string = "string";
    public static final String drawable = "drawable";
    public static final String id = "id";
    public static final String layout = "layout";
    public static final String anim = "anim";
    public static final String dimen = "dimen";
    public static final String style = "style";
    public static final String color = "color";
    public static final String styleable = "styleable";
    public static final String mipmap = "mipmap";
    public static HCLoadingProgressDialog mHcProgressDialog;//网络请求加载框
    /**
     * Landscape by default; loadConfig switches it to portrait when the manifest gives any
     * non-zero hc_screentype.
     */
    private static int mScreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    //接入方多语言配置
    private static boolean isMultiLanguage;

    private static HCCallback mHCCallback;

    private static String mAppsFlyerDevKey;
    private static PolicyModel policyModel;
    private static String mIapPublicKey;
    /**
     * Initialised to "" so the getters return an empty string rather than null until a setter
     * runs.
     */
    private static String middleCid = "";
    private static String middleSecret = "" ;

    private static PermissionsChecker mPermissionsChecker;


    private static String mNeedIdentity;
    private static String mIdentityStatus;

    /**
     * Created once from the first context passed in; later calls return the same checker and
     * ignore their argument.
     */
    public static PermissionsChecker getPermissionsChecker(Context activity) {
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(activity);
        }
        return mPermissionsChecker;
    }

    /**
     * Must run before loadConfig and any UI helper, because it supplies the activity that those
     * static paths use.
     */
    public static void loadAppModelConfig(Activity act, AppModel appModel) {
        mActivity = act;
        mSdkModuleCode = appModel.getSdkModuleCode();
    }

    /**
     * Channel resolution runs in priority order: the preference stored under the current app id,
     * then a "channel_"-prefixed value from the APK, then manifest hc_channel, then "demo". For
     * example, with an empty preference, nothing in the APK and hc_channel "gp", the channel
     * becomes "gp". Every exception is caught and logged, so a failure part way through leaves the
     * later fields at their defaults.
     */
    public static void loadConfig(Context act) {
        if (!SOCommonUtil.hasContext(act)) {
            return;
        }
        try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            // mAppId is assigned before getChannel because the channel preference key is
            // getAppID() + "_hc_channel"; reading it earlier would use the wrong key.
            mAppId = mDefaultAppId = appInfo.metaData.getString("hc_appid");
            mChannel = getChannel(act);
            Log.d(TAG, "--sp--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = SOFileUtil.getChannelFromApk(act, "channel_");
            }
            Log.d(TAG, "--Apk--mChannel------------" + mChannel);

            if (TextUtils.isEmpty(mChannel)){
                mChannel = appInfo.metaData.getString("hc_channel");
            }
            Log.d(TAG, "--manifest--mChannel------------" + mChannel);

            if (TextUtils.isEmpty(mChannel)){
                mChannel = "demo";
            }
            Log.d(TAG, "--demo--mChannel------------" + mChannel);
            // The demo channel turns on debug logging and shows a self-check toast so that an
            // unconfigured build is noticed.
            if ("demo".equals(mChannel)) {
                isDebug = true;
                SOLogUtil.setDebug(true);
                SOToastUtil.showLong("自检:此信息未配置[游戏渠道:hc_mChannel]时提示，接入方请忽略");
            }


            // The fully resolved channel is remembered so setLanguageConfig can restore it when
            // switching back to the default nation.
            mDefaultChannel = mChannel;
            if (TextUtils.isEmpty(mAppId)) {
                SOToastUtil.showLong("自检:此信息未配置[游戏ID:hc_appid]时提示");
            }
            // getInt returns 0 when the key is absent. Example: a missing key or 0 keeps sensor
            // landscape, while 1 or 2 both select sensor portrait.
            int screenType = appInfo.metaData.getInt("hc_screentype");
            mScreenType = screenType == 0 ? mScreenType : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

            isMultiLanguage = appInfo.metaData.getBoolean("hc_multi_language");

            Log.d(TAG, "isMultiLanguage: " + isMultiLanguage);

            // Depends on mActivity already being set, because initLangVersionConfig reads assets
            // and locale state through it.
            if (isMultiLanguage) {
                initLangVersionConfig();
            }

            // Reads the stored flag, which defaults to true when the preference has never been
            // written.
            mIsShowPolicy = isShowPolicy(act);
            Log.d(TAG, "showPolicy=" + mIsShowPolicy);

            // Reads the value with get() and toString(), so both integer and string meta-data
            // become text; it is the last step, so an exception here affects only this field.
            mTTADID = appInfo.metaData.get("hc_ttad_appid").toString();
            SOLogUtil.d(TAG, "ttad=" + mTTADID);
        }catch (Exception e){
            Log.d(TAG,"Exception: " + e.getMessage() );
            e.printStackTrace();
        }
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Device fields sit in one try block: an exception stops the remaining device keys, but
     * channel, oaid, lang and kid are still added afterwards. The result is a fresh copy, so
     * callers can change it without touching the shared paramsMap.
     */
    public static HashMap<String, String> getCommonParams(Activity activity) {
        try {
            if (mDeviceEntity == null) {
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(activity);
            }
            paramsMap.put("manufacturer", mDeviceEntity.getManufacturer());
            paramsMap.put("model", mDeviceEntity.getModel());
            paramsMap.put("imei", mDeviceEntity.getImei1());
            paramsMap.put("imei2", mDeviceEntity.getImei2());
            paramsMap.put("meid1", mDeviceEntity.getMeid1());
            paramsMap.put("meid2", mDeviceEntity.getMeid2());
            paramsMap.put("network", mDeviceEntity.getNetwork());
            // getOsVersionInfo always returns two strings, the name at index 0 and the code at
            // index 1, so both keys get a non-null value.
            paramsMap.put("os_version_name", getOsVersionInfo()[0]);
            paramsMap.put("os_version", getOsVersionInfo()[1]);
            paramsMap.put("screen", mDeviceEntity.getScreen());
            paramsMap.put("app_version_code", mDeviceEntity.getVersionCode() + "");
            paramsMap.put("app_version_name", mDeviceEntity.getVersionName());
            paramsMap.put("package_name", mDeviceEntity.getPackageName());
            paramsMap.put("sdk_version", "v1");
            paramsMap.put("sdk_code", "70");
            paramsMap.put("sdk_module_code", mSdkModuleCode);
            paramsMap.put("platform", getPlatform());
            // The emulator check is reported as "1" or "0".
            paramsMap.put("is_suit", isVirtualMachine(activity) ? "1" : "0");
        } catch (Exception e) {
            Log.e(TAG, "getCommonParams error" + e.getMessage());
        }
        // device_id is only added once a server-issued id has been stored; because paramsMap
        // persists, an id added by an earlier call stays present.
        if (!TextUtils.isEmpty(getDevice_id(activity))) {
            paramsMap.put("device_id", getDevice_id(activity));
        }
        paramsMap.put("channel", mChannel);
        paramsMap.put("oaid", getOaid());
        paramsMap.put("lang", getLanguage());
        // getKid can write the identifier to the sdcard file and to preferences as a side effect
        // the first time it runs.
        paramsMap.put("kid", getKid(activity));

        return new HashMap<>(paramsMap);
    }


    /**
     * Mutates the given map in place and returns that same instance. Replacing the value of an
     * existing HashMap key is not a structural change, so editing while iterating the key set does
     * not throw.
     */
    public static Map<String, String> nullToEmpty(HashMap<String, String> map) {
        Set<String> keySet = map.keySet();
        if (keySet != null && !keySet.isEmpty()) {
            for (String key : keySet) {
                if (map.get(key) == null) {
                    map.put(key, "");
                }
            }
        }
        return map;
    }

    /**
     * Builds a language tag from the locale LocaleHelper resolves for mActivity. Example: language
     * "zh" with country "CN" gives "zh-CN"; "en" with no country gives just "en".
     */
    public static String getLanguage() {
        Locale locale = LocaleHelper.getInstance().getLocale(mActivity);
        String language = "";
        if (!TextUtils.isEmpty(locale.getCountry())) {
            language = locale.getLanguage() + "-" + locale.getCountry();
        } else {
            language = locale.getLanguage();
        }
        return language;
    }

    /**
     * Entries are merged, so a key already present is overwritten and older keys remain.
     */
    public static void setLoginMap(HashMap mLoginMap) {
        loginMap.putAll(mLoginMap);
    }

    public static HashMap getLoginMap() {
        return loginMap;
    }

    /**
     * Loads the nation configs, records the system locale, and maps the current language code to a
     * nation tag: "en", "in" and "th" map to the three non-default tags. Any other code leaves the
     * stored nation untouched. The stored nation is then applied through setLanguageConfig.
     */
    private static void initLangVersionConfig() {
        String config_json = SOFileUtil.getAssetsFile(mActivity, "language.json");
        langConfigModels = JSON.parseArray(config_json, LangConfigModel.class);

        Log.d(TAG, langConfigModels.toString());
        LocaleHelper.getInstance().setDefaultLanguage(Locale.getDefault());//记录系统默认语言
        String lang = LocaleHelper.getInstance().getLanguage(mActivity);
        if ("en".equalsIgnoreCase(lang)) {
            LocaleHelper.getInstance().setNation(mActivity, LANGUAGE_SIN);
        } else if ("in".equalsIgnoreCase(lang)) {
            LocaleHelper.getInstance().setNation(mActivity, LANGUAGE_IND);
        } else if ("th".equalsIgnoreCase(lang)) {
            LocaleHelper.getInstance().setNation(mActivity, LANGUAGE_THA);
        }
        setLanguageConfig(LocaleHelper.getInstance().getNation(mActivity));
    }

    /**
     * Nation tags stored by LocaleHelper and compared case-insensitively with
     * LangConfigModel.getNation; only LANGUAGE_DEFAULT takes the restore branch.
     */
    private static final String LANGUAGE_DEFAULT = "default";//原样
    private static final String LANGUAGE_SIN = "xinjiapo";//新
    private static final String LANGUAGE_IND = "yinni";//印
    private static final String LANGUAGE_THA = "taiguo";//泰

    /**
     * The default branch restores the manifest app id and re-reads the channel preference under
     * it. The return value of getChannel is ignored, but the call rewrites mChannel, so an empty
     * result falls back to the remembered default channel. The other branch applies every config
     * whose nation matches, so with duplicate entries the last one wins.
     */
    public static void setLanguageConfig(String language) {
        switch (language) {
            case LANGUAGE_DEFAULT://默认不提供多语言配置文件
                setAppId(mDefaultAppId);
                // Called only for its side effect of reloading mChannel from the preference keyed
                // by the app id just restored.
                getChannel(mActivity);
                if (TextUtils.isEmpty(mChannel)) {
                    mChannel = mDefaultChannel;
                }
                break;
            default:
                // An empty config list means no nation can be matched, so the switch is abandoned
                // with a toast and the app id stays unchanged.
                if (getLangConfigModels().size() <= 0) {
                    SOToastUtil.showShort("failed to switch version,language config is null,please check");
                    return;
                }
                for (LangConfigModel langConfigModel : getLangConfigModels()) {
                    if (langConfigModel.getNation().equalsIgnoreCase(language)) {
                        Log.d(TAG, language + "；langConfigModel: " + langConfigModel.toString());
                        String appId = langConfigModel.getApp_id();
                        String appSecret = langConfigModel.getApp_secret();
                        String channel = langConfigModel.getChannel();

                        // Switching the app id changes every getAppID-keyed preference, so the
                        // channel is reloaded from the new key right away.
                        if (!TextUtils.isEmpty(appId)) {
                            setAppId(langConfigModel.getApp_id());
                            getChannel(mActivity);
                        }
                        // A config channel is used only when no channel is stored under the new
                        // app id; a stored channel takes priority.
                        if (!TextUtils.isEmpty(channel) && TextUtils.isEmpty(mChannel)) {
                            mChannel = langConfigModel.getChannel();
                        }
                        // app_secret is only checked here and not kept; a missing id or secret
                        // just raises a toast, and any app id that was present has already been
                        // applied.
                        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                            SOToastUtil.showShort("failed to switch version,app_id/app_secret is null,please check");
                        }
                    }
                }
                break;
        }
    }

    public static void setIsReturnOaid(boolean returnOaid) {
        isReturnOaid = returnOaid;
    }

    public static boolean isIsReturnOaid() {
        return isReturnOaid;
    }

    //获取隐私政策
    public static void obtainPolicyConfig(Activity activity, Handler handler) {
        if (policyModel != null) {
            policyModel = null;
        }
        HCNetWorkUtils.getInstance().obtainPolicy(activity, handler);
    }

    public static boolean isCheckPermission() {
        return mCheckPermission;
    }

    public static void setCheckPermission(boolean checkPermission) {
        mCheckPermission = checkPermission;
    }

    public static void setPolicyModel(PolicyModel policyModel) {
        HCUtils.policyModel = policyModel;
    }

    public static PolicyModel getPolicyModel() {
        return policyModel;
    }


    public static void setMiddleCid(String cid) {
        middleCid = cid;
    }

    public static String getMiddleCid() {
        return middleCid;
    }

    public static void setMiddleSecret(String secret) {
        middleSecret = secret;
    }

    public static String getMiddleSecret() {
        return middleSecret;
    }

    public static boolean isVirtualMachine(Context context) {
        return SOEmulatorUtil.isEmulator(context);
    }

    /**
     * type must be one of the resource-type constants above. Any other value returns 0, and a null
     * type throws because Java's switch on a String dereferences it.
     */
    public static int selectFindRes(Context context, String type, String resName) {
        int resid = 0;
        switch (type) {
            case mipmap:
                resid = SOCommonUtil.getRes4Mip(context, resName);
                break;
            case id:
                resid = SOCommonUtil.getRes4Id(context, resName);
                break;
            case string:
                resid = SOCommonUtil.getRes4Str(context, resName);
                break;
            case drawable:
                resid = SOCommonUtil.getRes4Dra(context, resName);
                break;
            case layout:
                resid = SOCommonUtil.getRes4Lay(context, resName);
                break;
            case anim:
                resid = SOCommonUtil.getRes4Anim(context, resName);
                break;
            case dimen:
                resid = SOCommonUtil.getRes4Dim(context, resName);
                break;
            case style:
                resid = SOCommonUtil.getRes4Sty(context, resName);
                break;
            case color:
                resid = SOCommonUtil.getRes4Col(context, resName);
                break;
            case styleable:
                // For styleable the result is an index inside a styleable array, not a resource
                // id.
                resid = SOCommonUtil.getRes4StyleableArrayIndex(context, resName);
                break;
        }
        return resid;
    }

    /**
     * Always returns a two-element array with non-null strings: both are empty before
     * mDeviceEntity is set, and an empty field becomes "".
     */
    public static String[] getOsVersionInfo() { //获取设备的操作系统名称、版本号
        if (mDeviceEntity == null) {
            return new String[]{"", ""};
        }
        String os_version_name = mDeviceEntity.getOSVersionName();
        String os_version = mDeviceEntity.getOSVersionCode();

        if (TextUtils.isEmpty(os_version_name)) {
            os_version_name = "";
        }
        if (TextUtils.isEmpty(os_version)) {
            os_version = "";
        }
        return new String[]{os_version_name, os_version};
    }

    /**
     * Lookup order is the sdcard file, then the preference, then a usable oaid, then the device
     * entity's own kid. Only the last two write back to both stores. A kid found in the file is
     * not copied into the preference, and one found in the preference is not copied into the file.
     */
    public static String getKid(Activity activity) {
        String kid = "";
        //1.本地取kid，
        //2.本地没有，尝试使用oaid，
        //3.本地没有，使用默认算法生成kid并且保存

        String androidPath = SOFileUtil.obtainFilePath(activity, "sysgem", "android_id");
        //从sd卡读取设备唯一标识
        if (SOFileUtil.isFileExist(androidPath)) {
            try {
                if (!TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(androidPath))) {
                    kid = SOFileUtil.readFileSdcardFile(androidPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "sd kid: " + kid);
        }
        //如果sd卡没有，从sp里面取
        if (TextUtils.isEmpty(kid)) {
            kid = getSPLocalKid(activity);
            Log.d(TAG, "sp kid: " + kid);
        }
        // kid为空，先使用oaid
        if (TextUtils.isEmpty(kid)) {
            String oaid = getOaid();
            // Stripping every '0' and '-' rejects an oaid made only of those characters, so a
            // placeholder oaid never becomes the device identifier.
            if (!TextUtils.isEmpty(oaid.replaceAll("0|-", ""))) {
                kid = oaid;
                // Persistence goes through mActivity rather than the activity argument;
                // setSPLocalKid does nothing when that context is unavailable.
                setSPLocalKid(mActivity, kid);
                try {
                    SOFileUtil.writeFileSdcardFile(androidPath, kid, false);
                } catch (IOException e) {
                    Log.e(TAG, "使用oaid 写入错误");
                }
                Log.d(TAG, "oaid 保存: " + kid);
            }
        }
        //sp没有，使用sdk内算法kid
        if (TextUtils.isEmpty(kid)) {
            // Requires mDeviceEntity to be set; getCommonParams sets it before it calls getKid.
            kid = mDeviceEntity.getKid();
            setSPLocalKid(mActivity, kid);
            try {
                SOFileUtil.writeFileSdcardFile(androidPath, kid, false);
            } catch (IOException e) {
                Log.e(TAG, "使用kid算法 写入错误");
            }
            Log.d(TAG, "kid算法 保存: " + kid);
        }
        return kid;
    }

    /**
     * ======================================
     * 获取唯一的设备标识
     * 优先读取sd卡里存的，如果没有，使用kid算法生成并保存
     * ======================================
     */

    public static String getUniqueKid(Activity context) {
        String kid = "";
        String oldPath = SOFileUtil.obtainFilePath(context, "sysgem", "android_id");
        String newPath = SOFileUtil.obtainFilePath(context, "android/data/com.ixtano.hc", "monkey");

        try {
            if (SOFileUtil.isFileExist(oldPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(oldPath))) {
                kid = SOFileUtil.readFileSdcardFile(oldPath);
            } else if (SOFileUtil.isFileExist(newPath) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(newPath))) {
                kid = SOFileUtil.readFileSdcardFile(newPath);
            }
            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                //本地没有，使用默认算法生成kid并且保存
                SOFileUtil.writeFileSdcardFile(newPath, kid, false);
            }
        } catch (IOException e) {
            SOLogUtil.e(TAG, "kid读写错误", false);
        }
        return kid;
    }


    /**
     * The key is device id, OS name and OS code joined by underscores, for example "D1_N_29". An
     * empty result means no marker has been recorded for that combination.
     */
    public static String getDeviceIdVersion(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        String[] device = getOsVersionInfo();
        return SharedPreferencesUtil.getInstance(context).getString(getDevice_id(context) + "_" + device[0] + "_" + device[1], "");
    }

    /**
     * Stores the composite key as its own value; callers only test whether the value is empty.
     */
    private static void setDeviceVersion(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        String[] device = getOsVersionInfo();
        SharedPreferencesUtil.getInstance(context).edit().putString(
                getDevice_id(context) + "_" + device[0] + "_" + device[1],
                getDevice_id(context) + "_" + device[0] + "_" + device[1]).apply();
    }


    /**
     * The key includes the current app id, so a language switch to another app id reads a separate
     * device id.
     */
    public static String getDevice_id(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        return SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_device_id", "");
    }

    /**
     * Empty ids are ignored so a stored id is never erased. The version marker is written only
     * when none exists for the current device id and OS pair, so an OS update leads to a new
     * marker on the next call.
     */
    public static void setDevice_id(Context context, String mDeviceId) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putString(getAppID() + "_hc_device_id", mDeviceId).apply();

        if (TextUtils.isEmpty(getDeviceIdVersion(context))) {
            setDeviceVersion(context);
        }
    }

    /**
     * Besides returning the stored value, this overwrites mChannel, even with "" when nothing is
     * stored; loadConfig and setLanguageConfig rely on that side effect.
     */
    public static String getChannel(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        mChannel = SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_channel", "");
        return mChannel;
    }

    /**
     * Updates the in-memory channel and the preference under the current app id together, so a
     * later getChannel returns the same value.
     */
    public static void setChannel(Context context, String mChannelStr) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        mChannel = mChannelStr;
        SharedPreferencesUtil.getInstance(context).edit().putString(getAppID() + "_hc_channel", mChannelStr).apply();
    }

    public static Boolean isShowPolicy(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // Defaults to true, so the policy is shown until setShowPolicy stores false.
        return SharedPreferencesUtil.getInstance(context).getBoolean("hc_show_policy", true);
    }

    public static void setShowPolicy(Context context, boolean isShow) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
        editor.putBoolean("hc_show_policy", isShow);
        // Uses commit, which writes synchronously, unlike the apply calls used elsewhere in this
        // class.
        editor.commit();
    }


    /**
     * mAppId must be set, since equals is called on it. Example: with both ids "100",
     * "100_hc_activate" false and "hc_activate" true, the result is true. When a language config
     * has switched to another app id, only that id's prefixed key counts.
     */
    public static Boolean isActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);
        if (mAppId.equals(mDefaultAppId)) {
            boolean isActive = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false); //未找到时回退到不带appId的旧键
            if (!isActive) {
                return SharedPreferencesUtil.getInstance(context).getBoolean("hc_activate", false);
            } else {
                return true;
            }
        } else {
            return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
        }
    }

    /**
     * Reads the same generic "_hc_activate" flag that setActivate writes, without the legacy
     * fallback; the separate vendor flag is read by isOPPOActivate.
     */
    public static Boolean isOppoActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_activate", false);
    }


    /**
     * Writes only the app-id-prefixed key; the unprefixed legacy key that isActivate falls back to
     * is never written here.
     */
    public static void setActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(mAppId + "_hc_activate", true).apply();
    }


    public static void setOPPOActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(mAppId + "_hc_oppo_activate", true).apply(); //保存oppo激活的状态
    }

    public static void setHUAWEIActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(mAppId + "_hc_huawei_activate", true).apply(); //保存华为 激活的状态
    }

    /**
     * Same prefixed-then-legacy pattern as isActivate, applied to the "_hc_oppo_activate" flag
     * written by setOPPOActivate.
     */
    public static Boolean isOPPOActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);

        if (mAppId.equals(mDefaultAppId)) {
            boolean isActive = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_activate", false); //未找到时回退到不带appId的旧键
            if (!isActive) {
                return SharedPreferencesUtil.getInstance(context).getBoolean("hc_oppo_activate", false);
            } else {
                return true;
            }
        } else {
            return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_activate", false);
        }
    }

    public static void setOPPOChannelActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(mAppId + "_hc_oppo_channel_activate", true).apply(); //保存oppo 渠道激活的状态
    }

    /**
     * Same fallback pattern for the channel-activation flag that setOPPOChannelActivate writes.
     */
    public static Boolean isOPPOChannelActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);

        if (mAppId.equals(mDefaultAppId)) {
            boolean isActive = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_channel_activate", false); //未找到时回退到不带appId的旧键
            if (!isActive) {
                return SharedPreferencesUtil.getInstance(context).getBoolean("hc_oppo_channel_activate", false);
            } else {
                return true;
            }
        } else {
            return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_oppo_channel_activate", false);
        }
    }

    /**
     * Same fallback pattern for the flag that setHUAWEIActivate writes.
     */
    public static Boolean isHUAWEIActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        Log.d(TAG, "isHUAWEIActivate: mAppId: " + mAppId);
        Log.d(TAG, "isHUAWEIActivate mDefaultAppId: " + mDefaultAppId);

        if (mAppId.equals(mDefaultAppId)) {
            boolean isActive = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_huawei_activate", false); //未找到时回退到不带appId的旧键
            if (!isActive) {
                return SharedPreferencesUtil.getInstance(context).getBoolean("hc_huawei_activate", false);
            } else {
                return true;
            }
        } else {
            return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_hc_huawei_activate", false);
        }
    }

    /**
     * 保存设备唯一标识kid
     */
    public static void setSPLocalKid(Context context, String kid) {
        // An empty kid is refused, so a stored identifier can never be blanked through this
        // method.
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(kid)) {
            Log.d(TAG, "setSPLocalKid: context为空或者kid为空" + kid);
            return;
        }
        Log.d(TAG, "setSPLocalKid://" + kid);
        SharedPreferencesUtil.getInstance(context).edit().putString("hc_local_kid", kid).apply();
    }

    public static String getSPLocalKid(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            Log.d(TAG, "getSPLocalKid: context为空");
            return "";
        }
        return SharedPreferencesUtil.getInstance(context).getString("hc_local_kid", "");
    }

    /**
     * 查询角色是否添加成功
     */
    public static Boolean isRoleExist(Context context, String serverId) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        return SharedPreferencesUtil.getInstance(context).getBoolean(serverId, false);
    }


    /**
     * 标记角色存在创建成功
     */
    public static void setRoleExist(Context context, String serverId) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean(serverId, true).apply();
    }

    //存已经发送成功订单
    public synchronized static void addSendPaySuccessOrderNo(Context context, String orderNo, HashMap<String, String> thirdPayMaps) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        HashMap<String, String> mSendPaySuccessOrderNoList = getSendPaySuccessOrderNoList(context);
        mSendPaySuccessOrderNoList.put(orderNo, JSON.toJSONString(thirdPayMaps));
        Log.d(TAG, "addSendPaySuccessOrderNo: " + mSendPaySuccessOrderNoList.toString() + "，size: " + mSendPaySuccessOrderNoList.size());
        saveSendPaySuccessOrderNo(context, mSendPaySuccessOrderNoList);
    }

    /**
     * Returns an empty map when nothing is stored or the context is missing. Because of the return
     * in finally, a parse failure still yields a map, empty since putAll never ran.
     */
    public synchronized static HashMap<String, String> getSendPaySuccessOrderNoList(Context context) {
        HashMap<String, String> mOrderNoMap = new HashMap<>();
        if (!SOCommonUtil.hasContext(context)) {
            return mOrderNoMap;
        }
        String mSendPaySuccessOrderNo = SharedPreferencesUtil.getInstance(context).getString("hc_paysuccess_data", "");
        if (TextUtils.isEmpty(mSendPaySuccessOrderNo)) return mOrderNoMap;
        try {
            mOrderNoMap.putAll(JSON.parseObject(mSendPaySuccessOrderNo, new TypeReference<HashMap<String, String>>() {
            }));
            Log.d(TAG, "getSendPaySuccessOrderNoList: " + mOrderNoMap.toString() + "，size: " + mOrderNoMap.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return mOrderNoMap;
        }
    }

    /**
     * Removing an unknown order is harmless: the map is unchanged but still written back.
     */
    public synchronized static void removeSendPaySuccessOrderNo(Context context, String orderNo) {
        Log.d(TAG, "removeSendPaySuccessOrderNo: " + orderNo);

        HashMap<String, String> mSendPaySuccessOrderNoList = getSendPaySuccessOrderNoList(context);
        mSendPaySuccessOrderNoList.remove(orderNo);
        saveSendPaySuccessOrderNo(context, mSendPaySuccessOrderNoList);
    }

    private synchronized static void saveSendPaySuccessOrderNo(Context context, HashMap<String, String> mSendPaySuccessOrderNoList) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        Log.d(TAG, "saveSendPaySuccessOrderNo(): " + mSendPaySuccessOrderNoList.toString() + "，size: " + mSendPaySuccessOrderNoList.size());
        // The second argument of toJSONString turns off pretty formatting, which keeps the stored
        // string compact.
        SharedPreferencesUtil.getInstance(context).edit().putString("hc_paysuccess_data", JSON.toJSONString(mSendPaySuccessOrderNoList, false)).apply();
    }

    //以下接口用于接入方预先传入需要获取的权限
    public static List<String> getNeedPermissionList() {
        // Getters return the live lists and setters replace the references, so callers share and
        // may mutate the SDK's copy.
        return mNeedPermissionList;
    }

    public static void setNeedPermissionList(List<String> permissions) {
        mNeedPermissionList = permissions;
    }

    public static List<String> getPermissionList() {
        return mPermissionList;
    }

    public static void setPermissionList(List<String> mPermissionList) {
        HCUtils.mPermissionList = mPermissionList;
    }

    public static void setAppId(String appId) {
        mAppId = appId;
    }

    public static String getAppID() {
        // Never returns null, which keeps the preference keys built from it free of the text
        // "null".
        return TextUtils.isEmpty(mAppId) ? "" : mAppId;
    }

    public static int getScreenType() {
        return mScreenType;
    }

    public static String getLine_channel_id() {
        return line_channel_id;
    }

    public static void setLine_channel_id(String line_channel_id) {
        HCUtils.line_channel_id = line_channel_id;
    }

    public static void setGoogle_web_client_id(String web_client_id) {
        google_web_client_id = web_client_id;
    }

    public static String getGoogle_web_client_id() {
        return google_web_client_id;
    }

    public static String getAppsFlyerDevKey() {
        return mAppsFlyerDevKey;
    }

    public static void setAppsFlyerDevKey(String appsFlyerDevKey) {
        HCUtils.mAppsFlyerDevKey = appsFlyerDevKey;
    }

    public static String getIapPublicKey() {
        return mIapPublicKey;
    }

    public static void setIapPublicKey(String iapPublicKey) {
        HCUtils.mIapPublicKey = iapPublicKey;
    }

    public static boolean isIsShowPolicy() {
        return mIsShowPolicy;
    }

    public static void setIsShowPolicy(boolean isShowPolicy) {
        HCUtils.mIsShowPolicy = isShowPolicy;
    }

    public static List<LangConfigModel> getLangConfigModels() {
        return langConfigModels;
    }

    /**
     * Missing meta-data keys read as 0, so mSdkType becomes 0 and mIsH5 becomes false. Only
     * NameNotFoundException is caught.
     */
    public static void initSDKType(Context activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            mSdkType = appInfo.metaData.getInt("hc_sdk_type");
            mIsH5 = appInfo.metaData.getInt("hc_is_h5") != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result is GAME_URL + "?app_id=" + id + "&" followed by the query text that SORequestParams
     * builds from the common params. For example, id 100 gives GAME_URL?app_id=100&… . Building
     * the params can also run the kid lookup with its writes.
     */
    public static String generateUrl(Activity activity) {
        //用于跳转GAME_URL
        StringBuffer url = new StringBuffer();
        url.append(HCConfigInfo.GAME_URL)
                .append("?app_id=" + getAppID() + "&");
        SORequestParams params = new SORequestParams(HCConfigInfo.GAME_URL, getCommonParams(activity));
        url.append(params.getParamsStr());
        return url.toString();
    }

    public static int getSDKType() {
        return mSdkType;
    }

    public static boolean isH5() {
        return mIsH5;
    }

    public static HCCallback getHCCallback() {
        return mHCCallback;
    }

    public static void setHCCallback(HCCallback mHCCallback) {
        HCUtils.mHCCallback = mHCCallback;
    }


    private static HCInsideCallback mHCInsideCallback;

    public static HCInsideCallback getHCInsideCallback() {
        return mHCInsideCallback;
    }

    public static void setHCInsideCallback(HCInsideCallback mHCInsideCallback) {
        HCUtils.mHCInsideCallback = mHCInsideCallback;
    }

    public static void setIsAccountProtocol(Boolean accountProtocol) {
        isAccountProtocol = accountProtocol;
    }

    public static void setForceIdentity(String forceIdentity) {
        mForceIdentity = forceIdentity;
    }

    public static String getForceIdentity() {
        return TextUtils.isEmpty(mForceIdentity) ? "" : mForceIdentity;
    }

    public static Boolean getIsAccountProtocol() {
        return isAccountProtocol;
    }

    public static void setIsPhoneProtocol(Boolean phoneProtocol) {
        isPhoneProtocol = phoneProtocol;
    }

    public static Boolean getIsPhoneProtocol() {
        return isPhoneProtocol;
    }

    public static void showProgress(final Activity activity) {
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        // Cancelable with no auto-dismiss; the dialog stays until cancelProgress is called.
        showProgress(activity, true, 0);
    }

    public static void showProgress(final Activity activity, final boolean isCanceledOnTouchOutside, final long delayMillis) {
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        // Dialog work must run on the UI thread, so it is posted there even when the call comes
        // from a network thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One dialog is shared. It is rebuilt when the requesting activity differs from
                // its owner, because a dialog belongs to the window of the activity that created
                // it.
                if (mHcProgressDialog == null || mHcProgressDialog.getOwnerActivity() != activity) {
                    mHcProgressDialog = new HCLoadingProgressDialog(activity);
                    mHcProgressDialog.setOwnerActivity(activity);
                }
                mHcProgressDialog.setCancelable(isCanceledOnTouchOutside);
                mHcProgressDialog.show();
                if (delayMillis > 0) {
                    // Created inside the UI-thread runnable, so the Handler binds to the main
                    // looper; a positive delay auto-dismisses through cancelProgress.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            //延时后自动关闭加载框
                            HCUtils.cancelProgress();
                        }
                    }, delayMillis);
                }
            }
        });
    }

    /**
     * Posts through mActivity, so it does nothing while mActivity is unset, and the dialog then
     * stays visible.
     */
    public static void cancelProgress() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHcProgressDialog != null) {
                        mHcProgressDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Plain concatenation onto a fixed base address that already ends in '/', so urlPath should
     * not start with a slash.
     */
    public static String jointUrl(String urlPath) {

        return "https://api.sdk.example/v1/" + urlPath;
    }

    //获取用户信息
    public static String getAccesstoken() {
        // Returns "" rather than null when no user is logged in.
        if (mUserModel != null) {
            return mUserModel.getAccesstoken();
        }
        return "";
    }

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        HCUtils.mUserModel = userModel;
    }

    //记录小球的位置
    private static int mLocation;
    /**
     * Kept only in memory, so the ball position reads as 0 after a process restart until a setter
     * runs.
     */
    private static float mPercent;

    public static int getSwitchBallLocation() {
        return mLocation;
    }

    public static void setSwitchBallLocation(int location) {
        mLocation = location;
    }

    public static float getSwitchBallPercent() {
        return mPercent;
    }

    public static void setSwitchBallPercent(float percent) {
        mPercent = percent;
    }

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel configModel) {
        HCUtils.mConfigModel = configModel;
    }

    /**
     * Null entries are dropped and the first entry with the current user's openid is removed, then
     * the current user is inserted at the front and the list is persisted. Example: with [A, B, C]
     * and current user B, the result is [B, A, C].
     */
    public static void saveUserEntityList(Activity activity) {
        Log.d(TAG, "mUserModelList" + mUserModelList.size());
        for (int i = 0; i < mUserModelList.size(); i++) {
            Log.d(TAG, i + "-------" + mUserModelList.get(i));
            if (mUserModelList.get(i) == null) {
                mUserModelList.remove(i);
            } else if (mUserModelList.get(i) != null) {

                if (mUserModel != null) {
                    if (!TextUtils.isEmpty(mUserModelList.get(i).getOpenid()) && !TextUtils.isEmpty(mUserModel.getOpenid())) {
                        Log.d(TAG, mUserModelList.get(i).getOpenid() + "-------" + mUserModel.getOpenid());
                        if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                            mUserModelList.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        if (mUserModel != null) {
            mUserModelList.add(0, mUserModel);
        }
        Log.d(TAG, "mUserModelList" + mUserModelList.size());

        persistUserList(activity);
    }

    /**
     * Writes the list as plain JSON to preferences, then writes "log_msg:[v1]" plus the encrypted
     * JSON to both the internal files path and the sdcard path. loadUserList parses that prefix.
     * Any exception stops the remaining writes.
     */
    private static void persistUserList(Context activity) {
        try {

            //将当前用户的也保存在sp里面
            saveSPUserList(activity);

            String oldFilePath = activity.getFilesDir() + File.separator + "qq_acc.info";
            String mSdcardFilePath = SOFileUtil.obtainFilePath(activity, "sysgem", "qq_acc.info");
            String[] stores = new String[]{oldFilePath, mSdcardFilePath};
            for (int i = 0; i < 2; i++) {
                SOFileUtil.writeFileSdcardFile(stores[i], "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveSPUserList(Context context) {
        SharedPreferencesUtil.getInstance(context).edit().putString("hc_account", JSON.toJSONString(mUserModelList)).apply(); //保存账号信息
    }

    /**
     * Accounts from preferences whose openid is already in the in-memory list are dropped, and the
     * rest are appended after the existing entries. If an exception occurs inside the loop,
     * nothing is merged, because addAll runs only afterwards.
     */
    public static void getSpUserEntityList(Context context) {
        try {
            String userInfoRaw = SharedPreferencesUtil.getInstance(context).getString("hc_account", "");
            if (!TextUtils.isEmpty(userInfoRaw)) {
                List<UserModel> mJsonArray = new ArrayList<>();
                mJsonArray.addAll(JSON.parseObject(userInfoRaw, new TypeReference<List<UserModel>>() {
                }));
                Iterator<UserModel> it = mJsonArray.iterator();
                while (it.hasNext()) { //遍历当前用户和sp里面的数据是否重复，如果有，剔除重复的数据
                    // This local variable shadows the static mUserModel; the comparison uses the
                    // preference entry, not the logged-in user.
                    UserModel mUserModel = it.next();
                    for (UserModel mreUserModel : mUserModelList) {
                        if (mUserModel.getOpenid().equals(mreUserModel.getOpenid())) {
                            Log.d(TAG, "remove userModel " + mUserModel.toString());
                            it.remove();
                            break;
                        }
                    }
                }

                //合并不重复的账号
                if (mJsonArray.size() > 0) {
                    mUserModelList.addAll(mJsonArray);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "getSpUserEntityList() Exception: " + e.getMessage());
        }
    }


    public static String getOaid() {
        // Never returns null; getKid calls replaceAll on the result and relies on that.
        return oaid == null ? "" : oaid;
    }

    public static void setOaid(String s) {
        oaid = s;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean start) {
        isStart = start;
    }

    /**
     * The sdcard copy is preferred. If only one of the two files exists, its content is mirrored
     * to the other. An empty file ends the method early, skipping both the preference merge and
     * the rewrite.
     */
    public static void loadUserList(Activity activity) {
        Log.d(TAG, "loadUserList()");
        if (!SOCommonUtil.hasContext(activity)) {
            return;
        }
        try {

            String content = "";
            String firstPath = SOFileUtil.obtainFilePath(activity, "sysgem", "qq_acc.info");
            String secondPath = activity.getFilesDir() + File.separator + "qq_acc.info";
            if (SOFileUtil.isFileExist(firstPath)) {
                content = SOFileUtil.readFileSdcardFile(firstPath);
                if (!SOFileUtil.isFileExist(secondPath) && !TextUtils.isEmpty(content)) {
                    SOFileUtil.writeFileSdcardFile(secondPath, content, false);
                }
            } else if (SOFileUtil.isFileExist(secondPath)) {
                content = SOFileUtil.readFileSdcardFile(secondPath);
                if (!TextUtils.isEmpty(content)) {
                    SOFileUtil.writeFileSdcardFile(firstPath, content, false);
                }
            }
            if (TextUtils.isEmpty(content)) return;
            // The version tag is the text between the first '[' and the first ']'. Example:
            // "log_msg:[v1]XYZ" gives index1 9 and index2 11, so signType is "v1" and the
            // encrypted payload starts at 12.
            int index1 = content.indexOf("[") + 1;
            int index2 = content.indexOf("]");
            String signType = index2 != -1 ? content.substring(index1, index2) : "";
            // With no ']' the tag is "" and the old fixed 8-character prefix is skipped instead.
            // Any other tag deletes the sdcard file and keeps the current list.
            if ("v1".equals(signType) || "".equals(signType)) {

                String s;
                if ("".equals(signType)) {
                    s = SOFileUtil.decrypt(content.substring(8)); //兼容没有版本标记的旧数据
                } else {
                    s = SOFileUtil.decrypt(content.substring(index2 + 1));
                }
                // parseArray may yield null, so an empty list is substituted to keep later size()
                // calls safe.
                mUserModelList = JSON.parseArray(s, UserModel.class);
                if (mUserModelList == null) {
                    mUserModelList = new ArrayList<>();
                }
            } else {
                SOFileUtil.deleteFile(firstPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preference accounts are merged in, then both files are rewritten in the v1 format, which
        // converts data that had no version tag.
        getSpUserEntityList(activity);
        Log.d(TAG, "loadUserList() mUserModelList size" + mUserModelList.size());

        persistUserList(activity);
    }

    //双击点击限制
    public static void clickSleep(final View view, long millis) {
        // The Handler binds to the calling thread's looper, so this must be called from the UI
        // thread; the view is re-enabled after millis.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    public static void setUserModelList(Context activity, List<UserModel> userEntityList) {
        // Refills the existing list object instead of replacing it, so references already obtained
        // from getUserModelList see the new contents.
        if (mUserModelList.size() > 0) {
            mUserModelList.clear();
        }

        mUserModelList.addAll(userEntityList);
        persistUserList(activity);
    }

    public static boolean getJumpPermissions(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        // Defaults to false when the preference has never been written.
        return SharedPreferencesUtil.getInstance(context).getBoolean("hc_jump_permission", false);
    }

    public static void setJumpPermissions(Context context, boolean isFacePermission) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putBoolean("hc_jump_permission", isFacePermission).apply();
    }

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> mMenuModelList) {
        HCUtils.mMenuModelList = mMenuModelList;
    }

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel announcementModel) {
        HCUtils.mAnnouncementModel = announcementModel;
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel antiAddictionModel) {
        HCUtils.mAntiAddictionModel = antiAddictionModel;
    }

    public static String getNeedIdentity() {
        // These getters return "0" when no value has been set, so callers always receive a
        // parseable string.
        return TextUtils.isEmpty(mNeedIdentity) ? "0" : mNeedIdentity;
    }

    public static void setNeedIdentity(String needIdentity) {
        HCUtils.mNeedIdentity = needIdentity;
    }

    public static String getIdentityStatus() {
        return TextUtils.isEmpty(mIdentityStatus) ? "0" : mIdentityStatus;
    }

    public static void setIdentityStatus(String identityStatus) {
        HCUtils.mIdentityStatus = identityStatus;
    }

    private static String randomAccount;
    private static String randomPassword;
    private static String mTTADID;

    public static String getRandomAccount() {
        return TextUtils.isEmpty(randomAccount) ? "" : randomAccount;
    }

    public static void setRandomAccount(String account) {
        randomAccount = account;
    }

    public static void setRandomPassword(String password) {
        randomPassword = password;
    }

    public static String getRandomPassword() {
        return TextUtils.isEmpty(randomPassword) ? "" : randomPassword;
    }

    private static String mNeedBind;

    public static String getNeedBind() {
        return TextUtils.isEmpty(mNeedBind) ? "0" : mNeedBind;
    }

    public static void setNeedBind(String needBind) {
        HCUtils.mNeedBind = needBind;
    }

    /**
     * 先通过接口获取开关配置信息
     */
    public static void obtainConfig(Activity activity, Handler mHandler) {
        // Fetches only when no config is cached; setConfigModel(null) forces the next call to
        // request again.
        if (mConfigModel == null) {
            HCNetWorkUtils.getInstance().networkObtainConfig(activity, mHandler); // 获取开关配置信息
        }
    }

    public static String getTTADID() {
        return mTTADID;
    }


    public static Long getNotRemindBindPhone(Context context, String openid) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openid)) {
            return 0L;
        }
        // Keyed per openid; 0 means no record, and it is also returned for an empty openid.
        return SharedPreferencesUtil.getInstance(context).getLong("hc_notremind_bindphone" + openid, 0);
    }


    public static void setNotRemindBindPhone(Context context, String openid, Long... recordTime) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openid)) {
            return;
        }
        SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();

        // Without a timestamp argument the current time is stored, otherwise the first value.
        // Example: setNotRemindBindPhone(ctx, "u1") stores now, and setNotRemindBindPhone(ctx,
        // "u1", 5L) stores 5.
        editor.putLong("hc_notremind_bindphone" + openid, recordTime.length == 0 ? System.currentTimeMillis() : recordTime[0]);

        editor.apply();
    }

    public static void removeNotRemindBindPhone(Context context, String openid) {
        if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openid)) {
            return;
        }
        // A missing record reads as 0, so this skips the write; a stored value of exactly 0 is
        // also left in place.
        if (getNotRemindBindPhone(context, openid) == 0L) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().remove("hc_notremind_bindphone" + openid).apply();
    }

    /**
     * 打开链接：kwsdk://0 形式交给系统浏览器打开url参数，其他在内置浏览器打开
     */
    public static void openUrl(final Activity activity, final String url) {
        Uri uri = Uri.parse(url);
        String mSchemeStr = uri.getScheme();
        String mHostStr = uri.getHost();
        if (mSchemeStr.equals("kwsdk")) {
            if (mHostStr.equals("0")) {
                String nextUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(nextUrl)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(nextUrl);
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Same routing as the two-argument version, but a missing scheme or host falls through to
     * BrowserActivity, nothing starts when the activity is null or finishing, and close_view is
     * passed on as is_close_view.
     */
    public static void openUrl(final Activity activity, final String url, boolean close_view) {
        Uri uri = Uri.parse(url);
        String mSchemeStr = uri.getScheme();
        String mHostStr = uri.getHost();
        if (!TextUtils.isEmpty(mSchemeStr) && mSchemeStr.equals("kwsdk")) {
            if (!TextUtils.isEmpty(mHostStr) && mHostStr.equals("0")) {
                String nextUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(nextUrl)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(nextUrl);
                    intent.setData(content_url);
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(intent);
                    }
                }
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("is_close_view", close_view);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * 隐藏虚拟按键
     */
    public static void hideBottomUIMenu(Activity activity) {
        // API 12 to 18 can only hide the navigation bar; API 19 and later use immersive sticky
        // with fullscreen, so the bars return only temporarily after a swipe.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api 19
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    //每调用一次+1，达到5次后重置为1并返回true
    private static int DEVELOPER_COUNT = 1;

    /**
     * Example: starting from 1, the first four calls raise the count to 5 and return false; the
     * fifth resets it to 1 and returns true.
     */
    public static boolean setDEVELOPER_COUNT() {
        if (DEVELOPER_COUNT < 5) {
            DEVELOPER_COUNT++;
            return false;
        } else {
            DEVELOPER_COUNT = 1;
            return true;
        }
    }

    /**
     * Uses reflection to read the internal Window styleable and invoke ActivityInfo's hidden check
     * against mActivity's theme, not the theme of whichever activity asks. Any failure, including
     * an unset mActivity, yields false.
     */
    public static boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            @SuppressLint("ResourceType") final TypedArray ta = mActivity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    //第三方SDK初始化
    public static void initThirdSDK(Activity activity) {
        Log.d(TAG, "initThirdSDK()");
        JPUSHPkgConfig.getInstance().init(activity);
    }

    /**
     * 跳转到当前应用程序权限界面
     */
    public static void startAppPermissionsSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK allows starting from a non-activity context; NO_HISTORY keeps the settings
        // screen out of the back stack once the user leaves it.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(localIntent);
    }

    /**
     * 将含有对象的Map转化为Json数据为字符串
     */
    public static String getJson(Map<String, Object> map) {
        /**创建一个json对象*/
        JSONObject obj = new JSONObject();
        try {
            /**使用迭代将数据存入json对象*/
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    //设置横屏竖屏
    public static void setRequestedOrientation(Activity activity) {
        Log.e(TAG, "setRequestedOrientation() in");
        int orientation;
        try {
            orientation = HCUtils.getScreenType();
            // On API 26, a translucent or floating activity that requests a fixed orientation
            // throws, so the orientation is left unspecified there.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//api26上半透明或浮动窗口不固定方向
                if (isTranslucentOrFloating()) {
                    Log.e(TAG, "onCreate fullscreen activities" + orientation);
                    orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
            }
            // Only the two sensor orientations and UNSPECIFIED are applied; any other value leaves
            // the activity's orientation unchanged.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                activity.setRequestedOrientation(orientation);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                activity.setRequestedOrientation(orientation);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                activity.setRequestedOrientation(orientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fullscreen activities and setRequestedOrientation Exception" + e.getMessage());
        }
    }

    public static String getPlatform() {
        return "android";
    }
}
