/*
 * Process-wide holder for a single TTAdModel, created lazily with double-checked locking on the
 * class. The volatile instance field makes the fully built object visible to other threads.
 * setTTAdModel replaces the stored model, and nothing here reads it back.
 */
package com.xipu.common.ttad.utils;

import com.xipu.common.ttad.model.TTAdModel;

/**
 * Keeps the ad settings from the server config for the channel that shows the ads.
 */
public class TTAdUtils {

    private static volatile TTAdUtils mInstance;

    private TTAdModel mTTAdModel;

    private TTAdUtils() {
    }

    public static TTAdUtils getInstance() {
        if (mInstance == null) {
            synchronized (TTAdUtils.class) {
                if (mInstance == null) {
                    mInstance = new TTAdUtils();
                }
            }
        }
        return mInstance;
    }

    public void setTTAdModel(TTAdModel ttAdModel) {
        this.mTTAdModel = ttAdModel;
    }
}
