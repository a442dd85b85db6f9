package com.ixtano.hc.c;

/**
 * Callback type handed to a channel adapter's querySkuListDetails. The adapter defines what it
 * reports; the SDK itself only passes it on.
 */
public interface HCOSkuDetailsCallBack {
}
