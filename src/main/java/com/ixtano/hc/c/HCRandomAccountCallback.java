/*
 * Gets either a generated account and password, or a failure message.
 */
package com.ixtano.hc.c;

/**
 * The result of asking the server for a random account.
 */
public interface HCRandomAccountCallback {

    void onSuccess(String account, String password);

    void onFailed(String msg);
}
