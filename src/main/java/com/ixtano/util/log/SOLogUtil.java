/*
 * Writes messages to Logcat under one shared tag unless the caller gives another. Debug output is
 * switched by a process-wide flag.
 */
package com.ixtano.util.log;

import android.util.Log;

/**
 * Thin wrappers around {@link android.util.Log}.
 * <p>
 * {@code d}/{@code i} print only once {@link #setDebug(boolean)} has been given true;
 * the overloads taking a boolean print when that flag is true; {@code e} without a flag always prints.
 */
public class SOLogUtil {

    private static final String TAG = "HCSDK >>>>";

    /**
     * volatile so that a change made through setDebug is seen by logging calls on other threads;
     * it starts as false.
     */
    private static volatile boolean sDebug = false;

    private SOLogUtil() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, boolean print) {
        if (print) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean print) {
        if (print) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
