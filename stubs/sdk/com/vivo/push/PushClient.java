// Stand-in for vivo push's PushClient: a singleton that is always supported, takes its config,
// turns push on (state 0) and answers a registration id made for this install (a random id kept
// in the app's SharedPreferences "vivo_push_stub"). Answers are posted to the main looper.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {

    private static final String PREFS = "vivo_push_stub";
    private static final String KEY_REG_ID = "reg_id";
    private static PushClient instance;

    private Context context;

    private PushClient() {
    }

    /** The one client; each call points it at the given context's application. */
    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        Context app = context.getApplicationContext();
        instance.context = app != null ? app : context;
        return instance;
    }

    /**
     * Fixed true here, where vivo's client answers false on devices without vivo push support.
     */
    public boolean isSupport() {
        return true;
    }

    public void initialize(PushConfig config) throws VivoPushException {
    }

    public void checkManifest() throws VivoPushException {
    }

    public void turnOnPush(final IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
    }

    /**
     * Never calls onFail; the id is made locally rather than issued by vivo's server.
     */
    public void getRegId(final IPushQueryActionListener listener) {
        final String regId = regId();
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(regId));
    }

    private synchronized String regId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REG_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, id).commit();
        }
        return id;
    }
}
