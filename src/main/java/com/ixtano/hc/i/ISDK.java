/*
 * Declares three groups of calls. First come the actions the game triggers, each taking the
 * current Activity. Next come lifecycle hooks to be called from the matching Activity callbacks.
 * Last come the callback accessors and result notifications, which report outcomes back to the
 * game's HCCallback.
 */
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;

import org.json.JSONException;

import java.util.HashMap;

/**
 * What every SDK implementation offers: the calls HC forwards, the activity lifecycle, and the
 * result notifications that end in the game's HCCallback.
 */
public interface ISDK {

    /**
     * Receives the AppModel whose hosts map and module code the adapter has filled in beforehand.
     */
    void init(Activity activity, AppModel appModel);

    void loadUserInfo(Activity activity);

    void activate(Activity activity);

    void login(Activity activity);

    void pay(Activity activity, RoleModel roleModel, HashMap<String, String> paramsMap);

    void sendLoginUID(Activity activity, HashMap<String, String> params, int sdkType);

    void createRole(Activity activity, RoleModel roleModel);

    void loginRole(Activity activity, RoleModel roleModel);

    void upgradeRole(Activity activity, RoleModel roleModel);

    void splash(Activity activity);

    void identity(Activity activity);

    void exit(Activity activity);

    void dismissDialog();

    void updateLanguage(String language, String nation);

    // 生命周期

    void onCreate(Activity activity, Intent intent);

    void onStart();

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    /**
     * Meant to be called from the activity's own onActivityResult with its arguments unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    // 回调

    HCCallback getCallback();

    HCInsideCallback getInsideCallback();

    void sendPaySuccess(Activity activity, HashMap<String, String> extension, String orderNo, boolean isQueryOrder);

    void logout();

    void showBallMenu(Activity activity, int location);

    void hideBallMenu();

    void loginSuccess();

    void loginFailure(String errorMsg);

    /**
     * Declared to throw JSONException, so every caller must handle that checked exception.
     */
    void paySuccess(PayReportModel payReportModel) throws JSONException;

    void payFailure(String errorMsg);

    void switchAccount();

    /**
     * This exit takes no Activity and sits among the result notifications, apart from
     * exit(Activity) above.
     */
    void exit();

    void payCancel();
}
