/*
 * Wraps a JSON text so that toString returns it.
 */
package com.ixtano.util.http;

/**
 * The data part of a middle-layer answer, kept as its JSON text.
 */
public class SOMiddleJsonObject {

    private final String mJson;

    public SOMiddleJsonObject(String json) {
        mJson = json;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null text into "null".
        return String.valueOf(mJson);
    }
}
