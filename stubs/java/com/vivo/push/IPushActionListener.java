package com.vivo.push;

/** Stand-in (see PushClient): the result of turning push on or off, 0 meaning success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
