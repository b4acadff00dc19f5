// Stand-in for the Xiaomi ad SDK's entry point: not the real SDK; no network.
// init answers on the calling thread: onSuccess(), or onFailed(1001) for a null or empty appId.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static final int CODE_EMPTY_APP_ID = 1001;

    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (listener == null) {
            return;
        }
        if (appId == null || appId.isEmpty()) {
            listener.onFailed(CODE_EMPTY_APP_ID);
        } else {
            listener.onSuccess();
        }
    }
}
