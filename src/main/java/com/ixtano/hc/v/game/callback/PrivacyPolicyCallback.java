package com.ixtano.hc.v.game.callback;

import android.view.View;

/**
 * Answers of the privacy-policy screen built by PrivacyPolicyView.
 */
public interface PrivacyPolicyCallback {

    /** The player accepted the policy. */
    void onConfirm(View v);

    /** The player declined the policy. */
    void onCancel(View v);
}
