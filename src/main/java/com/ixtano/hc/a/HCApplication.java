/*
 * Application start-up: initialises SOToastUtil, then has HCUtils load the configuration once per
 * process, before any activity runs.
 */
package com.ixtano.hc.a;

import android.app.Application;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.toast.SOToastUtil;

/**
 * The SDK's Application. It makes toasts available and loads the manifest's hc_* settings before
 * any activity starts.
 */
public class HCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Toasts first: loadConfig shows self-check toasts.
        SOToastUtil.init(this);
        HCUtils.loadConfig(this);
    }
}
