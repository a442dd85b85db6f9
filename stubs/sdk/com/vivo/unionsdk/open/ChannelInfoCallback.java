// Stand-in for the vivo union SDK's ChannelInfoCallback: receives the channel read by VivoUnionSDK.getChannelInfo.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
