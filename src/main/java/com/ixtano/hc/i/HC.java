/*
 * Routes a game's SDK calls to one platform-specific implementation chosen at startup, reaching it
 * only through reflection. init reads the SDK type code through HCUtils, maps it to a class name,
 * gets an instance from TFactory and stores it in thirdSdk. Every later public method looks up a
 * same-named public method on that instance and invokes it, and does nothing while thirdSdk is
 * null. Startup then calls the implementation's startInit at once, or first fetches privacy-policy
 * settings and lets policyHandler choose between the policy screen, a retry dialog and startInit.
 * Reflection failures are caught and printed, never rethrown.
 */
package com.ixtano.hc.i;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtano.hc.a.PermissionsActivity;
import com.ixtano.hc.a.PrivacyPolicyActivity;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCCommonDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.PermissionsChecker;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * <p>描述：</p>
 * <ul>
 * <li>HC SDK 的入口</li>
 * <li>所有功能集成为单例模式，通过反射转发给第三方SDK。</li>
 * </ul><p>
 */
public class HC {

    /**
     * Position codes for the floating ball. init passes its location to
     * HCUtils.setSwitchBallLocation, and showBallMenu forwards its argument unchanged. The shorter
     * init overloads pass -1 rather than one of these codes.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;

    /**
     * 横屏
     */
    public static final int SENSOR_LANDSCAPE = 6;
    /**
     * 竖屏
     */
    public static final int SENSOR_PORTRAIT = 7;

    /**
     * Lazily created sole instance, set only inside getInstance while the HC class lock is held.
     */
    private static HC hc;
    private Object xpSdk = null;
    /**
     * Platform implementation loaded by init, or null until a class is obtained. Every forwarding
     * method checks it for null. Because init also tests it, a failed load leaves it null and a
     * later init call runs the whole sequence again.
     */
    private Object thirdSdk = null;

    private Intent mInitIntent;
    /**
     * Activity, ball location, ball percent and callback from the init call that did the work.
     * Location and percent are also copied into HCUtils.
     */
    private Activity mInitActivity;
    private int mInitLocation;
    private float mInitPercent;
    private HCCallback mInitHcCallback;
    private AppModel mInitAppModel;

    /**
     * Permissions found missing on the latest onResume. The list is static, shared by all callers,
     * and cleared and refilled on each check.
     */
    private static List<String> mUnPermissionsList = new ArrayList<>();
    private static final int REQUEST_CODE = 0;
    private static boolean mCheckPermission = true;

    /**
     * Private so that getInstance is the only way to get an HC. Constructing it also creates
     * policyHandler, and the no-argument Handler constructor binds to the current thread's Looper.
     * So the first getInstance call must come from a thread that has one, such as the main thread.
     */
    private HC() {
    }

    /**
     * 单例模式
     */
    public static HC getInstance() {
        synchronized (HC.class) {
            if (hc == null) {
                synchronized (HC.class) {
                    if (hc == null) {
                        hc = new HC();
                    }
                }
            }
            return hc;
        }
    }

    /**
     * <p>描述：HC的初始化</p>
     * 1. 保存初始化参数并设置相关配置 <p>
     * 2. 根据SDK类型加载第三方SDK并调用其 init <p>
     * 3. 需要展示隐私政策时先获取隐私政策配置，否则直接调用第三方SDK的 startInit <p>
     */
    public void init(@NonNull Activity activity, HCCallback hcCallback) {
        // Passes -1 for location and percent and no extra permissions, so
        // HCUtils.setPermissionList is not called.
        init(activity, -1, -1, null, hcCallback);
    }

    /**
     * Like the short form, but the given permissions are stored for onResume to check alongside
     * the required ones.
     */
    public void init(@NonNull Activity activity, @NonNull String[] permissionsArray, HCCallback hcCallback) {
        init(activity, -1, -1, permissionsArray, hcCallback);
    }

    public void init(@NonNull Activity activity, int location, float percent, @Nullable String[] permissionsArray, HCCallback hcCallback) {
        // Once a platform object exists, a second call returns without touching the stored
        // parameters or HCUtils.
        if (thirdSdk != null) {
            Log.d("HCSDK >>>>", "HC is already init");
            return;
        }
        Log.d("HCSDK >>>>", "HC init()");
        mInitActivity = activity;
        mInitLocation = location;
        mInitPercent = percent;
        mInitHcCallback = hcCallback;
        // onResume merges these extra permissions with HCUtils.getNeedPermissionList before
        // checking what is missing.
        if (permissionsArray != null) {
            HCUtils.setPermissionList(Arrays.asList(permissionsArray));
        }

        // init
        {
            Log.e("HCSDK >>>>", "initSDKType : 11111");
            // The callback, type, orientation and ball settings are all pushed into HCUtils before
            // the chain below reads getSDKType. initSDKType is called first so the comparisons see
            // its result.
            HCUtils.setHCCallback(mInitHcCallback);
            HCUtils.initSDKType(activity);
            HCUtils.setRequestedOrientation(activity);
            HCUtils.setSwitchBallLocation(mInitLocation);
            HCUtils.setSwitchBallPercent(mInitPercent);
            Log.e("HCSDK >>>>", "initSDKType : 2222");
            // Each known type code selects one implementation class name; for example, 3306
            // selects the class in the huawei package. The codes are not in numeric order. Any
            // code not listed, say 9999, reaches the final else and loads the same MinSDK class as
            // 3300.
            if (HCUtils.getSDKType() == 3300) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.min.MinSDK");
            } else if (HCUtils.getSDKType() == 3301) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.ysdk.YSDK");
            } else if (HCUtils.getSDKType() == 3303) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.vivosdk.VIVOSDK");
            } else if (HCUtils.getSDKType() == 3304) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.opposdk.OPPOSDK");
            } else if (HCUtils.getSDKType() == 3305) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.mi.XIAOMISDK");
            } else if (HCUtils.getSDKType() == 3306) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.huawei.HUAWEISDK");
            } else if (HCUtils.getSDKType() == 3307) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.lenovo.LENOVOSDK");
            } else if (HCUtils.getSDKType() == 3310) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.ucsdk.UCSDK");
            } else if (HCUtils.getSDKType() == 3309) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.baidusdk.BAIDUSDK");
            } else if (HCUtils.getSDKType() == 3308) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.ftnn.FTNNSDK");
            } else if (HCUtils.getSDKType() == 3311) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.i360sdk.I360SDK");
            } else if (HCUtils.getSDKType() == 3312) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.bili.BILISDK");
            } else if (HCUtils.getSDKType() == 3313) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.papasdk.PaPaSDK");
            } else if (HCUtils.getSDKType() == 3302) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.osdk.OSDK");
            } else if (HCUtils.getSDKType() == 3314) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.onestore.ONESSDK");
            } else if (HCUtils.getSDKType() == 3315) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.jrttly.JRTTSDK");
            } else if (HCUtils.getSDKType() == 3316) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.nubiasdk.NUBIASDK");
            } else if (HCUtils.getSDKType() == 3317) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.kuaigamesdk.KUAIGAMESDK");
            } else if (HCUtils.getSDKType() == 3318) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.mumu.MUMUSDK");
            } else if (HCUtils.getSDKType() == 3321) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.blackshark.BLACKSHARKSDK");
            } else if (HCUtils.getSDKType() == 3322) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.htc.HTCSDK");
            } else if (HCUtils.getSDKType() == 3326) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.emptysdk.EMPTYSDK");
            }  else if (HCUtils.getSDKType() == 3323) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.meizu.MEIZUSDK");
            }  else if (HCUtils.getSDKType() == 3324) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.coolpad.COOLPADSDK");
            }  else if (HCUtils.getSDKType() == 3325) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.samsung.chn.SAMSUNGSDK");
            }   else if (HCUtils.getSDKType() == 3327) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.honor.HONORSDK");
            } else if (HCUtils.getSDKType() == 3328) {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.douyin.DOUYINSDK");
            } else {
                thirdSdk = TFactory.getClass("com.ixtano.tsdk.min.MinSDK");
            }
            // The implementation must expose a public init(Activity, AppModel), and it receives a
            // newly constructed AppModel. If the method is missing or throws, a toast is shown and
            // startup still continues to the policy step.
            if (thirdSdk != null) {
                try {
                    Method method = thirdSdk.getClass().getMethod("init", new Class[]{Activity.class, AppModel.class});
                    method.invoke(thirdSdk, new Object[]{activity, new AppModel()});
                } catch (Exception e) {
                    Toast.makeText(activity, "接入HCModule.jar后，正常启用功能", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                // No object was obtained for the chosen class name. The user sees a toast and a
                // stack trace is printed, but no exception leaves init.
                Toast.makeText(activity, "The input SDK type does not exist", Toast.LENGTH_LONG).show();
                try {
                    throw new Exception("The input SDK type does not exist");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When the policy must be shown, startInit is deferred: obtainPolicyConfig receives
            // policyHandler, and that handler's handleMessage makes the next decision. Otherwise
            // the implementation's startInit is called directly here.
            if (HCUtils.isShowPolicy(activity)) {
                Log.d("HCSDK >>>>", " init: 展示隐私政策");
                HCUtils.obtainPolicyConfig(activity, policyHandler);
            } else {
                if (thirdSdk != null) {
                    try {
                        // getInstance returns this same object, so this is equivalent to calling
                        // startInit on thirdSdk.
                        HC.getInstance().getThirdSdk().getClass().getMethod("startInit").invoke(HC.getInstance().getThirdSdk());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Created on first need by policyHandler and reused afterwards, so later messages show the
     * same dialog instead of building a new one each time.
     */
    private HCDialog policyDialog;
    /**
     * Receives the result of the policy-config request. Only messages whose what equals 15551 are
     * handled; any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler policyHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 15551) {
                // A non-null policy model means the config was obtained. The privacy screen opens
                // only if is_show is 1, url and title are both non-empty, and
                // HCUtils.isIsShowPolicy is true. For example, is_show 1 with an empty title goes
                // to the else branch and calls startInit directly.
                if (HCUtils.getPolicyModel() != null) {
                    if (HCUtils.getPolicyModel().getIs_show() == 1 && !TextUtils.isEmpty(HCUtils.getPolicyModel().getUrl())
                            && !TextUtils.isEmpty(HCUtils.getPolicyModel().getTitle()) && HCUtils.isIsShowPolicy()) {
                        // Starts from the activity held in BSDK.mActivity, not the one passed to
                        // init, and startInit is not called on this path.
                        Intent intent = new Intent(BSDK.mActivity, PrivacyPolicyActivity.class);
                        BSDK.mActivity.startActivity(intent);
                    } else {
                        if (thirdSdk != null) {
                            try {
                                HC.getInstance().getThirdSdk().getClass().getMethod("startInit").invoke(HC.getInstance().getThirdSdk());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // With no policy model, a dialog built with this same handler is shown, and
                    // startInit is not called here.
                    if (policyDialog == null) {
                        policyDialog = HCCommonDialogUtils.createPolicyDialog(BSDK.mActivity, policyHandler);
                    }
                    policyDialog.show();
                }
            }
        }
    };

    /**
     * Looks up the implementation's public login(Activity). As in every forwarder, getMethod needs
     * the declared parameter types to match exactly, and any failure is only printed.
     */
    public void login(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC login()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("login", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * paramsMap is passed as given, null included. The lookup uses HashMap.class, so the
     * implementation's parameter must be declared as HashMap, not Map.
     */
    public void pay(@NonNull Activity activity, @NonNull RoleModel mRoleModel, HashMap<String, String> paramsMap) {
        Log.d("HCSDK >>>>", "HC pay()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("pay", new Class[]{Activity.class, RoleModel.class, HashMap.class}).invoke(thirdSdk, activity, mRoleModel, paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * createRole, loginRole and upgradeRole each forward the same Activity and RoleModel pair to
     * the implementation method of the same name.
     */
    public void createRole(@NonNull Activity activity, @NonNull RoleModel mRoleModel) {
        Log.d("HCSDK >>>>", "HC createRole()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("createRole", new Class[]{Activity.class, RoleModel.class}).invoke(thirdSdk, activity, mRoleModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void loginRole(@NonNull Activity activity, @NonNull RoleModel mRoleModel) {
        Log.d("HCSDK >>>>", "HC loginRole()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("loginRole", new Class[]{Activity.class, RoleModel.class}).invoke(thirdSdk, activity, mRoleModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void upgradeRole(@NonNull Activity activity, @NonNull RoleModel mRoleModel) {
        Log.d("HCSDK >>>>", "HC upgradeRole()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("upgradeRole", new Class[]{Activity.class, RoleModel.class}).invoke(thirdSdk, activity, mRoleModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Forwards identity(Activity), and does nothing if init did not load an implementation.
     */
    public void identity(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC identity()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("identity", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on this HC instance, as is the three-argument overload, so ad requests from
     * different threads reach the implementation one at a time. The callback may be null and is
     * passed through.
     */
    public synchronized void showRewardedAd(@NonNull Activity activity, @Nullable TTAdRewardedAdCallback ttAdRewardedAdCallback) {
        Log.d("HCSDK >>>>", "HC showRewardedAd()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("showRewardedAd", new Class[]{Activity.class, TTAdRewardedAdCallback.class}).invoke(thirdSdk, activity, ttAdRewardedAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Unlike most forwarders, this one logs when no implementation is loaded.
            Log.d("HCSDK >>>>", "HC thirdSdk为null()");
        }
    }

    /**
     * Looks up a three-parameter showRewardedAd. If the implementation has only the two-parameter
     * version, the call ends in a printed NoSuchMethodException.
     */
    public synchronized void showRewardedAd(@NonNull Activity activity, @Nullable TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback ttAdErrorCallback) {
        Log.d("HCSDK >>>>", "HC showRewardedAd()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("showRewardedAd", new Class[]{Activity.class, TTAdRewardedAdCallback.class, TTAdErrorCallback.class}).invoke(thirdSdk, activity, ttAdRewardedAdCallback, ttAdErrorCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("HCSDK >>>>", "HC thirdSdk为null()");
        }
    }
    /**
     * 将跳转用的 Class 传给第三方SDK
     * @param mIntentClass 跳转用的 Class
     */
    public void setJGIntentClass(Class<?> mIntentClass) {
        Log.d("HCSDK >>>>", "HC setJGIntentClass()");
        if (thirdSdk != null) {
            try {
                // The lookup uses Class.class as the parameter type, so the implementation's
                // method must take a plain Class parameter.
                thirdSdk.getClass().getMethod("setJGIntentClass", new Class[]{Class.class}).invoke(thirdSdk, mIntentClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("HCSDK >>>>", "HC thirdSdk为null()");
        }
    }

    /**
     * 关闭应用/游戏的方法
     */
    public void exit(@NonNull Activity activity) {
        // Closing is left to the implementation. thirdSdk stays set afterwards, so calls made
        // after exit are still forwarded.
        Log.d("HCSDK >>>>", "HC exit()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("exit", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 登出账号
     */
    public void logout() {
        Log.d("HCSDK >>>>", "HC logout()");
        if (thirdSdk != null) {
            try {
                // Matches only a no-parameter logout on the implementation.
                thirdSdk.getClass().getMethod("logout").invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 打开论坛/功能界面
     */
    public void openForumView(@NonNull Activity activity, @Nullable Bundle bundle) {
        Log.d("HCSDK >>>>", "HC openForumView()");
        if (thirdSdk != null) {
            try {
                // bundle may be null and is forwarded unchanged.
                thirdSdk.getClass().getMethod("openForumView", new Class[]{Activity.class, Bundle.class}).invoke(thirdSdk, activity, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 展示悬浮球方法
     *
     * @param location 悬浮球的位置摆放
     */
    public void showBallMenu(@NonNull Activity activity, int location) {
        Log.d("HCSDK >>>>", "HC showBallMenu()");
        if (thirdSdk != null) {
            try {
                // invoke boxes location to Integer and unboxes it for the int parameter. No range
                // check is done here, so any int reaches the implementation.
                thirdSdk.getClass().getMethod("showBallMenu", new Class[]{Activity.class, int.class}).invoke(thirdSdk, activity, location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hideBallMenu() {
        Log.d("HCSDK >>>>", "HC hideBallMenu()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("hideBallMenu").invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新语言选项
     */
    public void updateLanguage(String language, String nation) {
        // The log prints thirdSdk itself, so a null there shows that init did not load an
        // implementation before this call.
        Log.d("HCSDK >>>>", "HC updateLanguage(): " + thirdSdk);
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("updateLanguage", new Class[]{String.class, String.class}).invoke(thirdSdk, language, nation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // =================  =================  =================  生命周期  =================  =================  ================= //

    /**
     * 请在 Activity 的 onCreate 中调用
     */
    public void onCreate(@NonNull Activity activity, @Nullable Intent intent) {
        // Forwards only after init has set thirdSdk; calls made before that are dropped, not
        // queued.
        Log.d("HCSDK >>>>", "HC onCreate()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("onCreate", new Class[]{Activity.class, Intent.class}).invoke(thirdSdk, activity, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The only lifecycle forwarder with no arguments, so the implementation's onStart must declare
     * no parameters.
     */
    public void onStart() {
        Log.d("HCSDK >>>>", "HC onStart()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("onStart").invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRestart(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC onRestart()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("onRestart", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(final Activity activity) {
        Log.d("HCSDK >>>>", "HC onResume()");
        // Builds the list to check from the required permissions in HCUtils.getNeedPermissionList
        // plus the extra ones stored by init.
        PermissionsChecker permissionsChecker = new PermissionsChecker(activity);
        List<String> permissionsList = new ArrayList<>();
        permissionsList.addAll(HCUtils.getNeedPermissionList());
        permissionsList.addAll(HCUtils.getPermissionList());
        // The static list is refilled on each resume, so it reflects only the latest check.
        mUnPermissionsList.clear();
        mUnPermissionsList.addAll(permissionsChecker.lacksPermissionsList(permissionsList));
        // 缺少权限时, 进入权限配置页面
        if (permissionsChecker.lacksPermissions(permissionsList) && !HCUtils.getJumpPermissions(activity)) {
            activity.startActivity(new Intent(activity, PermissionsActivity.class));
        } else {
            if (thirdSdk != null) {
                try {
                    thirdSdk.getClass().getMethod("onResume", new Class[]{Activity.class}).invoke(thirdSdk, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onNewIntent(@Nullable Intent intent) {
        Log.d("HCSDK >>>>", "HC onNewIntent()");
        if (thirdSdk != null) {
            try {
                // intent may be null and is passed through unchanged.
                thirdSdk.getClass().getMethod("onNewIntent", new Class[]{Intent.class}).invoke(thirdSdk, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Raw implementation object, or null before a successful load. init and policyHandler use it
     * to call startInit.
     */
    public Object getThirdSdk() {
        return thirdSdk;
    }

    public void splash(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC splash()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("splash", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC onPause()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("onPause", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC onStop()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("onStop", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy(@NonNull Activity activity) {
        Log.d("HCSDK >>>>", "HC onDestroy()");
        if (thirdSdk != null) {
            try {
                // Only forwards the call; thirdSdk and the HC instance are kept, so later calls
                // still reach the same implementation.
                thirdSdk.getClass().getMethod("onDestroy", new Class[]{Activity.class}).invoke(thirdSdk, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("HCSDK >>>>", "HC onActivityResult()");
        if (thirdSdk != null) {
            try {
                // invoke boxes the two ints and matches them against int parameters, so the
                // implementation must declare onActivityResult(int, int, Intent).
                thirdSdk.getClass().getMethod("onActivityResult", new Class[]{int.class, int.class, Intent.class}).invoke(thirdSdk, requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享到Facebook
     *
     * @param photoUrlList      图片(用于分享的图片)
     * @param localVideoUrlList 视频地址(用于分享的视频)
     * @param linkUrl           链接
     * @param text              文本
     * @param tag               标签
     * @param type              类型
     */
    public void shareFacebook(List<Bitmap> photoUrlList,
                              List<String> localVideoUrlList,
                              String linkUrl,
                              String text, String tag, String type) {
        Log.d("HCSDK >>>>", "HC shareFacebook()");
        if (thirdSdk != null) {
            try {
                // Both lists are looked up as List, so reflection does not check the Bitmap and
                // String element types, and the implementation receives the lists as given.
                thirdSdk.getClass().getMethod("shareFacebook", new Class[]{List.class, List.class,
                        String.class, String.class, String.class, String.class}).invoke(thirdSdk,
                        photoUrlList, localVideoUrlList, linkUrl, text, tag, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享到Line
     *
     * @param localUrl 本地地址
     * @param text     内容
     * @param type     类型
     */
    public void shareLine(String localUrl, String text, String type) {
        Log.d("HCSDK >>>>", "HC shareLine()");
        if (thirdSdk != null) {
            try {
                // Forwards three Strings in the order localUrl, text, type.
                thirdSdk.getClass().getMethod("shareLine", new Class[]{String.class, String.class, String.class}).invoke(thirdSdk, localUrl, text, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

        /**
     * 查询商品信息
     * @param produceIds 商品id列表
     * @param hcoSkuDetailsCallBack 商品信息的回调函数
     */
    public void addOnQuerySkuListDetailsListener(List<String> produceIds, HCOSkuDetailsCallBack hcoSkuDetailsCallBack) {
        // The public name differs from the target: this calls the implementation's
        // querySkuListDetails(List, HCOSkuDetailsCallBack). Results arrive only through the
        // callback, which is never called from here when thirdSdk is null or the reflective call
        // fails.
        Log.d("HCSDK >>>>", "HC querySkuListDetails()");
        if (thirdSdk != null) {
            try {
                thirdSdk.getClass().getMethod("querySkuListDetails", new Class[]{List.class, HCOSkuDetailsCallBack.class}).invoke(thirdSdk, produceIds, hcoSkuDetailsCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
