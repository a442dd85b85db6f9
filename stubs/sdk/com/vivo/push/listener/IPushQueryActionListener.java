// Stand-in for vivo push's IPushQueryActionListener: receives the registration id of
// PushClient.getRegId.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer errorCode);
}
