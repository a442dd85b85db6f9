/*
 * Reports whether the device looks like an emulator. It searches seven Build fields, lower-cased,
 * for any of a fixed set of substrings and returns true on the first hit.
 */
package com.ixtano.util.check;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class SOEmulatorUtil {

    private static final String[] MARKS = {"generic", "emulator", "goldfish", "ranchu", "sdk_gphone"};

    private SOEmulatorUtil() {
    }

    /**
     * A small check of the Build fields for the marks of the common emulators.
     */
    public static boolean isEmulator(Context context) {
        String[] fields = {Build.FINGERPRINT, Build.MODEL, Build.PRODUCT, Build.DEVICE,
                Build.HARDWARE, Build.BRAND, Build.BOARD};
        for (String field : fields) {
            if (field == null) {
                continue;
            }
            // Locale.ROOT keeps the lower-casing the same whatever language the device uses.
            String value = field.toLowerCase(Locale.ROOT);
            for (String mark : MARKS) {
                if (value.contains(mark)) {
                    return true;
                }
            }
        }
        return false;
    }
}
