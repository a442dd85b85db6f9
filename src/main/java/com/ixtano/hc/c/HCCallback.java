/*
 * Results come back grouped by flow: loginSuccess or loginFailure, paySuccess, payFailure or
 * payCancel, the three share methods, and queryH5Success with a URL or queryH5Failure. Failures
 * carry a message, while identityStatus and identityInfo report integer states.
 */
package com.ixtano.hc.c;

import java.util.HashMap;

/**
 * The callback the game registers through HC.init. The SDK reports login, pay, share, exit,
 * account switch and privacy results through it.
 */
public interface HCCallback {

    void initFinish();

    /**
     * @param resMaps "sign", "openid" and "timestamp" of the logged-in user, all Strings
     */
    void loginSuccess(HashMap<String, Object> resMaps);

    void loginFailure(String errorMsg);

    void paySuccess();

    void payFailure(String errorMsg);

    void payCancel();

    void queryH5Success(String url);

    void queryH5Failure();

    void shareSuccess(String platform);

    void shareFailure(String errorMsg);

    void shareCancel();

    void exit();

    void switchAccount();

    void onAgreePrivacy();

    void identityStatus(int identityStatus);

    void antiAddiction(String antiAddictionHour);

    void identityInfo(int state, String info);
}
