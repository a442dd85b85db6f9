/*
 * Shows toasts from any thread using the Context that init stored. showShort and showLong both go
 * through show, which reads that Context on the calling thread and then posts the creation and
 * display of the toast to the main looper. destoryToast posts its cancel to the same handler, so a
 * cancel queued after a show runs after it. sToast is read and written only inside those posted
 * Runnables.
 */
package com.ixtano.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts without a Context at the call site. The Application hands its Context over once
 * through {@link #init(Context)}; every toast is posted to the main looper, so callers may be on any thread.
 */
public class SOToastUtil {

    private static final String TAG = "SOToastUtil";

    /**
     * Created when the class loads and bound to the main looper, so every posted Runnable runs on
     * the UI thread, whichever thread first uses this class.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Context sContext;

    /** The last toast shown; only touched on the main thread. */
    private static Toast sToast;

    private SOToastUtil() {
    }

    /**
     * Keeps the application Context used for every toast.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        // Falls back to the given Context when getApplicationContext returns null. A later init
        // replaces the Context stored by an earlier one.
        sContext = app != null ? app : context;
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Cancels the last toast shown.
     */
    public static void destoryToast() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    private static void show(final String text, final int duration) {
        // Read once into a local, so the posted Runnable uses the Context stored at call time. If
        // init was never called, the text is only logged and nothing is posted.
        final Context context = sContext;
        if (context == null) {
            Log.w(TAG, "init(Context) not called, toast dropped: " + text);
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces sToast without cancelling the previous toast, so destoryToast can
                // cancel only the most recent one.
                sToast = Toast.makeText(context, text, duration);
                sToast.show();
            }
        });
    }
}
