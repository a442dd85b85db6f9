// Stand-in for the vivo union SDK's VivoConfigInfo: init settings, which the app builds.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    /**
     * Ignored in this stub.
     */
    public void setPassPrivacy(boolean passPrivacy) {
    }
}
