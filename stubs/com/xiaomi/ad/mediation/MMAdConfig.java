// Stand-in for the Xiaomi ad SDK's ad request settings: not the real SDK; a plain holder the stand-in loaders read.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    /** Milliseconds; the stand-in does not time out. */
    public int splashAdTimeOut;
    /** One of {@link Orientation}. */
    public int videoOrientation;

    private Activity splashActivity;
    private ViewGroup splashContainer;
    private Activity rewardVideoActivity;

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;

        private Orientation() {
        }
    }

    public void setSplashActivity(Activity activity) {
        this.splashActivity = activity;
    }

    public Activity getSplashActivity() {
        return splashActivity;
    }

    public void setSplashContainer(ViewGroup container) {
        this.splashContainer = container;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }

    public Activity getRewardVideoActivity() {
        return rewardVideoActivity;
    }
}
