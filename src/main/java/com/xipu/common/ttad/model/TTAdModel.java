/*
 * Holds an int orientation and a list of rewarded slot ids, filled through setters and read
 * through getters. Nothing is validated, and the setter keeps the list reference it was given.
 */
package com.xipu.common.ttad.model;

import java.util.List;

/**
 * Ad settings handed to a channel that shows the ads itself: the screen orientation and the
 * rewarded-video slot ids.
 */
public class TTAdModel {

    private int orientation;
    private List<String> rewarded;

    public TTAdModel() {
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
