// Stand-in for vivo push's IPushActionListener: receives the state of PushClient.turnOnPush (0 = on).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
