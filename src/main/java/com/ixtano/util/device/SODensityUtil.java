/*
 * Turns dp values into whole pixels using the density of the context's display.
 */
package com.ixtano.util.device;

import android.content.Context;

public class SODensityUtil {

    private SODensityUtil() {
    }

    /**
     * Converts dp to pixels for the screen density of the context.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values: 5 dp at density 1.5
        // gives 7.5 + 0.5 = 8.
        return (int) (dp * density + 0.5f);
    }
}
