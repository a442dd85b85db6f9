/*
 * Returns the private preferences file named hc_sdk, always opened through the application
 * context, so every caller reaches the same file whatever context it passes.
 */
package com.ixtano.hc.u;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "hc_sdk";

    /**
     * The application's "hc_sdk" preferences, whichever context is passed.
     */
    public static SharedPreferences getInstance(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
