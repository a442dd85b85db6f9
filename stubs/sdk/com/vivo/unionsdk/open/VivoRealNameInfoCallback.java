// Stand-in for the vivo union SDK's VivoRealNameInfoCallback: receives the answer of VivoUnionSDK.getRealNameInfo.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealNameUser, int age);

    void onGetRealNameInfoFailed();
}
