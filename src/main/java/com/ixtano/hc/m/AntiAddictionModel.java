/*
 * Immutable holder filled only by its constructor, with getters and no setters.
 */
package com.ixtano.hc.m;

/**
 * One heartbeat answer of the anti-addiction check. alert_text is the message to show (empty when
 * nothing is to be shown); is_quit 0 means the message only informs, anything else forces the game
 * to quit. The play time the server reports (hour) is not kept.
 */
public class AntiAddictionModel {

    private String alert_text;
    /**
     * Compare with 0, not with 1: any non-zero value forces a quit.
     */
    private int is_quit;

    public AntiAddictionModel(String alertText, int isQuit, String hour) {
        this.alert_text = alertText;
        this.is_quit = isQuit;
    }

    public String getAlert_text() {
        return alert_text;
    }

    public int getIs_quit() {
        return is_quit;
    }
}
