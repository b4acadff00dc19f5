// Stand-in for the Xiaomi game SDK's login listener: not the real SDK.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    /** code 0 = signed in (account set); any other code comes with a null account. */
    void finishLoginProcess(int code, MiAccountInfo account);
}
