/*
 * Receives the ball's final bounds as left, top, right and bottom.
 */
package com.ixtano.hc.c;

/**
 * Told where the floating ball came to rest after the user moved it.
 */
public interface HCBallMoveCallback {

    void onSaveLocation(int left, int top, int right, int bottom);
}
