/*
 * Parses the text in its constructor, which throws JSONException on malformed input. The getters
 * then never throw, because every miss falls back to "".
 */
package com.ixtano.hc.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject with lenient string getters that fall back to "" instead of throwing.
 */
public class HCJSONObject extends JSONObject {

    private static final String DEFAULT_VALUE = "";

    public HCJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The value of key as a String (nested objects and arrays as their JSON text), or "" when the
     * key is absent or null.
     */
    public String getStringDef(String key) {
        // isNull is true for an absent key and for JSONObject.NULL alike; optString alone would
        // turn NULL into the text "null".
        if (isNull(key)) {
            return DEFAULT_VALUE;
        }
        return optString(key, DEFAULT_VALUE);
    }

    /**
     * The value of valueKey when the value of flagKey equals expected, otherwise "". For example
     * ("show_suggest", "suggest_url", "1") gives the suggest url only when it is switched on.
     */
    public String getCompareStringDef(String flagKey, String valueKey, String expected) {
        // Compares string forms, so a numeric 1 in the JSON matches an expected "1".
        if (getStringDef(flagKey).equals(expected)) {
            return getStringDef(valueKey);
        }
        return DEFAULT_VALUE;
    }
}
