/*
 * A queued request whose only mutable value is count. url, params, tag, timestamp and the two
 * flags are fixed at construction, and setCount is the only way a retry changes the model after it
 * is queued.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * A queued report request. timestamp is when it was queued and count how many times it has been
 * sent without success; the report thread uses both to space out the retries. isCallBack says
 * whether the game is told the pay result, isQueryOrder whether the order is queried after a
 * successful pay report.
 */
public class RequestModel {

    private String url;
    /**
     * Held by reference, not copied, so later changes to the caller's map show up in this request.
     */
    private HashMap<String, String> params;
    private String tag;
    private long timestamp;
    private int count;
    private boolean isCallBack;
    private boolean isQueryOrder;

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count) {
        // The short form is for requests that neither report a pay result to the game nor query an
        // order; both flags become false.
        this(url, params, tag, timestamp, count, false, false);
    }

    public RequestModel(String url, HashMap<String, String> params, String tag, long timestamp, int count,
                        boolean isCallBack, boolean isQueryOrder) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.timestamp = timestamp;
        this.count = count;
        this.isCallBack = isCallBack;
        this.isQueryOrder = isQueryOrder;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    /**
     * The value is stored as given; nothing here caps it or prevents it from going negative.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCallBack() {
        return isCallBack;
    }

    public boolean isQueryOrder() {
        return isQueryOrder;
    }
}
