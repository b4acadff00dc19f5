// Stand-in for the Xiaomi game SDK's exit listener (the name is spelled as the callers spell it): not the real SDK.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    /** 10001 = the player chose to exit. */
    void onExit(int code);
}
