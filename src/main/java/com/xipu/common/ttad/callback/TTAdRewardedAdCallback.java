package com.xipu.common.ttad.callback;

/**
 * Callback type the game passes when it asks for a rewarded video. The ad module defines what it
 * reports; the SDK only hands it on.
 */
public interface TTAdRewardedAdCallback {
}
