/*
 * One-method hook, so each dialog can take its own anonymous class.
 */
package com.ixtano.hc.c;

/**
 * Told when the user confirms a dialog.
 */
public interface HCDialogCallback {

    void onConfirm();
}
