/*
 * One-method continuation that resumes login after a required step.
 */
package com.ixtano.hc.c;

/**
 * Told when a step that must finish before login is done, so login can go on.
 */
public interface HCLoginCallback {

    void onLogin();
}
