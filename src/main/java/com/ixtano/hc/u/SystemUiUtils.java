/*
 * Holds a lazily created singleton whose only job is to set the immersive system UI flags on an
 * activity's decor view. It keeps no state, so calling it again simply reapplies the same flags.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.view.View;

/**
 * Immersive full screen for the SDK's own activities.
 */
public class SystemUiUtils {

    private static volatile SystemUiUtils mInstance;

    private SystemUiUtils() {
    }

    public static SystemUiUtils getInstance() {
        if (mInstance == null) {
            synchronized (SystemUiUtils.class) {
                if (mInstance == null) {
                    mInstance = new SystemUiUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode: a swipe shows them only
     * for a moment.
     */
    @SuppressWarnings("deprecation")
    public void hideSystemUi(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT_* flags lay the content out as if the bars were already hidden, so the layout
        // does not jump when a swipe briefly brings them back.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
