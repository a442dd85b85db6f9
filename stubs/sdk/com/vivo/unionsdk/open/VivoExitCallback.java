// Stand-in for the vivo union SDK's VivoExitCallback: receives the button tapped in the VivoUnionSDK.exit dialog.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
