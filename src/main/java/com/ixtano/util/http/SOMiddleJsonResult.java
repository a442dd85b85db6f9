/*
 * Delegates to SOJsonMapper so that both servers' answers are unwrapped by one parser. Any change
 * to SOJsonMapper.fromJson changes this method too.
 */
package com.ixtano.util.http;

import org.json.JSONException;

/**
 * The middle-layer server's answers use the same envelope as the platform server's.
 */
public class SOMiddleJsonResult {

    private SOMiddleJsonResult() {
    }

    /**
     * Same contract as {@link SOJsonMapper#fromJson(String)}.
     */
    public static String[] fromJson(String json) throws JSONException, SOServertReturnErrorException {
        return SOJsonMapper.fromJson(json);
    }
}
