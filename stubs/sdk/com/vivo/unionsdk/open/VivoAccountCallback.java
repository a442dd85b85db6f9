// Stand-in for the vivo union SDK's VivoAccountCallback: receives the sign-in result of VivoUnionSDK.login.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
