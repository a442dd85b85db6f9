/*
 * Bean for the ad settings, filled by setters and serialized with the rest of the config through
 * BaseModel.
 */
package com.ixtano.hc.m;

import java.util.List;

/**
 * The "third_config.ttad" part of the server config: the ad app id, the screen orientation the
 * ads use, and the rewarded-video slot ids.
 */
public class TTAdBaseModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String appId;
    private int orientation;
    /**
     * Stored by reference, and null when no slots were set.
     */
    private List<String> rewarded;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<String> getRewarded() {
        return rewarded;
    }

    public void setRewarded(List<String> rewarded) {
        this.rewarded = rewarded;
    }
}
