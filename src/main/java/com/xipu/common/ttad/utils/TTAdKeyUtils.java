/*
 * Computes fingerprints of the app's first signing certificate. getSha1 delegates to getSignInfo,
 * which reads the package's signatures through PackageManager. It digests the first certificate's
 * bytes with the algorithm that normalizeAlgorithm names and formats each byte as two upper-case
 * hex digits joined by colons. Any failure, including an unknown algorithm or missing signatures,
 * is logged and becomes an empty string.
 */
package com.xipu.common.ttad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Fingerprints of the app's signing certificate, as registered with the ad platform.
 */
public class TTAdKeyUtils {

    private static final String TAG = "HCSDK >>>>";

    /**
     * The certificate's SHA-1 fingerprint, e.g. "AB:CD:...", or "" on failure.
     */
    public static String getSha1(Context context) {
        return getSignInfo(context, "SHA1");
    }

    /**
     * The certificate's fingerprint under the given digest ("SHA1", "SHA256", "MD5", with or
     * without the dash), as upper-case hex pairs joined by ':', or "" on failure.
     */
    @SuppressWarnings("deprecation")
    public static String getSignInfo(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used, so an app with several certificates gets the
            // fingerprint of whichever comes first in the array.
            byte[] cert = info.signatures[0].toByteArray();
            byte[] digest = MessageDigest.getInstance(normalizeAlgorithm(algorithm)).digest(cert);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 prints as FF.
                builder.append(String.format("%02X", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "getSignInfo(" + algorithm + ") failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * "SHA1" and "SHA256" become the standard names "SHA-1" and "SHA-256"; other names pass
     * through.
     */
    private static String normalizeAlgorithm(String algorithm) {
        String name = algorithm.trim().toUpperCase();
        // The digit check at index 3 adds the dash only where none is present: "sha256" becomes
        // "SHA-256", while "SHA-256" has '-' at index 3 and passes through, as does "MD5". A null
        // algorithm throws here, inside getSignInfo's try block, so it also yields "".
        if (name.startsWith("SHA") && name.length() > 3 && Character.isDigit(name.charAt(3))) {
            return "SHA-" + name.substring(3);
        }
        return name;
    }
}
