// Stand-in for the Xiaomi ad SDK's reward video loader: not the real SDK; no network.
// load() answers on the calling thread: onRewardVideoAdLoadError(1001) for a null or empty slot id,
// else onRewardVideoAdLoaded(new MMRewardVideoAd(slotId)).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String slotId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    /** context: the Application (or any Context); the stand-in does not use it. */
    public MMAdRewardVideo(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (slotId == null || slotId.isEmpty()) {
            listener.onRewardVideoAdLoadError(new MMAdError(1001, "empty reward video slot id"));
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(slotId));
        }
    }
}
