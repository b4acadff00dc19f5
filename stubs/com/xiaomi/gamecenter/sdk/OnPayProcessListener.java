// Stand-in for the Xiaomi game SDK's payment listener: not the real SDK.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    /** code 0 = paid; the stand-in answers -18004 (not paid) unless a test sets another code. */
    void finishPayProcess(int code);
}
