/* Stand-in for the vivo push SDK's listener (see PushClient): state 0 is success. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
