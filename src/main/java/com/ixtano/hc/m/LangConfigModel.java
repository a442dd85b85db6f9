/*
 * Bean for one language.json entry, filled by setters. nation is the key an entry is chosen by;
 * app_id, app_secret and channel are the values for that nation.
 */
package com.ixtano.hc.m;

/**
 * One entry of the asset language.json: the app id, secret and channel to use for a nation.
 */
public class LangConfigModel {

    private String nation;
    private String app_id;
    private String app_secret;
    private String channel;

    public LangConfigModel() {
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Lists all four fields in single quotes; an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "LangConfigModel{" +
                "nation='" + nation + '\'' +
                ", app_id='" + app_id + '\'' +
                ", app_secret='" + app_secret + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
