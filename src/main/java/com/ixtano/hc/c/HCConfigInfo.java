/*
 * Holds the H5 addresses as mutable public statics, so a value written at runtime is what every
 * later reader sees. Also holds the enum that names the kinds of post-login dialog.
 */
package com.ixtano.hc.c;

/**
 * H5 game addresses and the kinds of dialog queued after login.
 */
public class HCConfigInfo {

    /**
     * Base address of the H5 pages. The channel query replaces it with the server's "h5base".
     */
    public static String GAME_BASE_URL = "https://h5.gamesdk.example/";

    /**
     * Entry page of the H5 game; the common parameters are appended to it.
     */
    public static String GAME_URL = "https://h5.gamesdk.example/game/index.html";

    /**
     * Dialogs shown one after another once the user has logged in.
     */
    public enum USERCALLBACK_TYPE {
        USERCALLBACK_BIND_IDENTITY,
        USERCALLBACK_BIND_PHONE,
        USERCALLBACK_ANNOUNCEMENT
    }
}
