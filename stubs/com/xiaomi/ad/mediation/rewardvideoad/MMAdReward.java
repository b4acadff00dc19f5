// Stand-in for the Xiaomi ad SDK's reward of a reward video: not the real SDK; it carries nothing.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
