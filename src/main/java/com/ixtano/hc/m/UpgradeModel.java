/*
 * Immutable; all three strings come from the constructor.
 */
package com.ixtano.hc.m;

/**
 * An app upgrade offered by the server: the dialog title and text, and the download address
 * (empty when there is no upgrade).
 */
public class UpgradeModel {

    private String title;
    private String description;
    private String downloadUrl;

    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * TextUtils.isEmpty on this value covers both null and an empty address when testing for an
     * upgrade.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
