// Stand-in for the Xiaomi ad SDK's loaded reward video: not the real SDK; nothing is shown.
// showAd() "plays" it with one post to the main looper, which calls, in this order, onAdShown,
// onAdVideoComplete, onAdReward and onAdClosed on the listener set before showAd (under
// Robolectric, idle the main looper to see them). It never clicks, skips or errs.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final String slotId;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);
    }

    public MMRewardVideoAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdShown(MMRewardVideoAd.this);
                l.onAdVideoComplete(MMRewardVideoAd.this);
                l.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                l.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    @Override
    public String toString() {
        return "MMRewardVideoAd{" + slotId + "}";
    }
}
