// Stand-in for vivo push's IPushActionListener (not served): the result of turnOnPush, 0 = success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
