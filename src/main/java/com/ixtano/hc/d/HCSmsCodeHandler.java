/*
 * Drives the countdown on a code button from two messages, all on the main thread. handleMessage
 * starts or cancels the countdown; mTick repaints the label and reposts itself on this same
 * handler once a second, and reset puts back the text the button had when the handler was built.
 */
package com.ixtano.hc.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.ixtano.util.common.SOCommonUtil;

/**
 * The Handler a dialog hands to sendCode/onSendCode, bound to that dialog's "get code" button.
 * Message 15509 (code sent) disables the button for a 60 second countdown; 15510 (sending failed)
 * stops any countdown and enables it again at once.
 */
final class HCSmsCodeHandler extends Handler {

    static final int MSG_CODE_SENT = 15509;
    static final int MSG_CODE_FAILED = 15510;

    private static final int COUNTDOWN_SECONDS = 60;

    private final Button mButton;
    private final CharSequence mLabel;
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Shows 60 down to 1, one second each; the run that finds 0 restores the button, so it
            // stays disabled for 60 seconds in all.
            if (mSecondsLeft <= 0) {
                reset();
                return;
            }
            mButton.setText(String.format(
                    SOCommonUtil.getRes4LocaleStr(mButton.getContext(), "hc_dlg_code_countdown"), mSecondsLeft));
            mSecondsLeft--;
            postDelayed(this, 1000L);
        }
    };

    HCSmsCodeHandler(Button button) {
        super(Looper.getMainLooper());
        mButton = button;
        mLabel = button.getText();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CODE_SENT) {
            // Cancels a running countdown first, or two tick chains would count down twice as
            // fast.
            removeCallbacks(mTick);
            mButton.setEnabled(false);
            mSecondsLeft = COUNTDOWN_SECONDS;
            mTick.run();
        } else if (msg.what == MSG_CODE_FAILED) {
            reset();
        }
    }

    private void reset() {
        removeCallbacks(mTick);
        mButton.setText(mLabel);
        mButton.setEnabled(true);
    }
}
