/*
 * Parses the common answer envelope and either throws with the server's message or returns the
 * message, data and code as strings. The data comes back as JSON text without further parsing.
 */
package com.ixtano.util.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform server's answer envelope:
 * {@code {"errcode": <int>, "msg": "<text>", "data": <JSON object/array or null>}}.
 */
public class SOJsonMapper {

    public static final String KEY_CODE = "errcode";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";

    private SOJsonMapper() {
    }

    /**
     * Unwraps a successful answer.
     *
     * @return an empty array for empty input; else [0] the message, [1] the data as JSON text
     * ("" when absent, "null" when null), [2] the code ("0")
     * @throws SOServertReturnErrorException when the code is not 0, carrying the server's message
     * @throws JSONException                  when the text is no such envelope
     */
    public static String[] fromJson(String json) throws JSONException, SOServertReturnErrorException {
        if (TextUtils.isEmpty(json)) {
            return new String[0];
        }
        JSONObject object = new JSONObject(json);
        // getInt throws JSONException when errcode is missing or not numeric, and coerces a
        // numeric string such as "0".
        int code = object.getInt(KEY_CODE);
        // isNull is true for both a missing key and JSON null, so both give "".
        String msg = object.isNull(KEY_MSG) ? "" : object.optString(KEY_MSG, "");
        if (code != 0) {
            // With an empty message the exception text falls back to the code, for example
            // "errcode: 1002".
            throw new SOServertReturnErrorException(TextUtils.isEmpty(msg) ? KEY_CODE + ": " + code : msg);
        }
        String data;
        if (!object.has(KEY_DATA)) {
            data = "";
        } else if (object.isNull(KEY_DATA)) {
            data = "null";
        } else {
            // toString gives compact JSON text for an object or array, and the bare value for a
            // string or number, for example abc without quotes.
            data = object.get(KEY_DATA).toString();
        }
        return new String[]{msg, data, String.valueOf(code)};
    }
}
