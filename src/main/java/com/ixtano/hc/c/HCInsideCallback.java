/*
 * Channel-adapter hooks: loginSuccess gets the same map the game gets, and paySuccess gets a
 * PayReportModel and may throw JSONException.
 */
package com.ixtano.hc.c;

import com.ixtano.hc.m.PayReportModel;

import org.json.JSONException;

import java.util.HashMap;

/**
 * Internal hooks for the channel adapter, called before the game's HCCallback.
 */
public interface HCInsideCallback {

    void loginSuccess(HashMap<String, Object> resMaps);

    void paySuccess(PayReportModel payReportModel) throws JSONException;
}
