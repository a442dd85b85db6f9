// Stand-in for vivo push's VivoPushException: the checked exception that PushClient.initialize
// and checkManifest declare. The stand-in PushClient never throws it.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    private static final long serialVersionUID = 1L;

    public VivoPushException(String message) {
        super(message);
    }
}
