/*
 * Holds a request URL and a copied, insertion-ordered parameter map. It renders the parameters as
 * a URL-encoded string, which SOHttpConnection uses as the GET query or the POST body.
 */
package com.ixtano.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's URL and its parameters. The parameters are copied at construction, so later
 * changes to the caller's map do not reach a request already on its way.
 */
public class SORequestParams {

    private final String mUrl;
    /**
     * LinkedHashMap keeps the caller's iteration order, so the encoded string lists parameters in
     * that order.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public SORequestParams(String url, Map<String, String> params) {
        mUrl = url;
        if (params != null) {
            // callers may hand in a raw map, so copy the entries without assuming String values
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                Object value = entry.getValue();
                // A null key becomes "null" and a null value becomes "". When two keys give the
                // same string, the later value replaces the earlier one but the earlier position
                // is kept.
                mParams.put(String.valueOf(entry.getKey()), value == null ? "" : String.valueOf(value));
            }
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * @return the parameters UTF-8 URL-encoded as {@code k=v&k2=v2}, or null when there are none
     */
    public String getParamsStr() {
        if (mParams.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // For example, name → "a b" and x → "&" give "name=a+b&x=%26", because URLEncoder
            // writes a space as +.
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
