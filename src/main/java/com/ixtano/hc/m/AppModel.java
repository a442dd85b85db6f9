/*
 * Mutable settings holder: getHosts returns the live map and not a copy, so puts through it change
 * this model.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * Settings a channel adapter hands to the base SDK at init. hosts maps path keys such as
 * "send_pay_success" and "exchange_rate" to their values; it is never null and starts empty so
 * adapters can fill it in place. sdkModuleCode starts at "1", the SDK's own module.
 */
public class AppModel {

    private HashMap<String, String> hosts = new HashMap<>();
    /**
     * setSdkModuleCode replaces this value as given, with no check.
     */
    private String sdkModuleCode = "1";

    public AppModel() {
    }

    public HashMap<String, String> getHosts() {
        return hosts;
    }

    public String getSdkModuleCode() {
        return sdkModuleCode;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }
}
