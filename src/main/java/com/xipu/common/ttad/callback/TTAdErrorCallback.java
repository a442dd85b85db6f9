package com.xipu.common.ttad.callback;

/**
 * Callback type the game passes to hear of rewarded-video errors. The ad module defines what it
 * reports; the SDK only hands it on.
 */
public interface TTAdErrorCallback {
}
