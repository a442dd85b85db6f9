// Stand-in for the vivo union SDK's VivoPayCallback: receives the result of VivoUnionSDK.payV2 (0 = paid).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
