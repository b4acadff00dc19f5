// Stand-in for the Xiaomi ad SDK's splash ad: not the real SDK; no network, no real ad.
// load(): a null or empty slot id answers onError(1001); a config without a splash container
// answers onError(1002). Otherwise it puts one placeholder view (a TextView "AD", white on blue)
// into the container and calls onAdShow() at once, then onAdDismissed() about 1000 ms later,
// posted to the main looper (under Robolectric, advance the main looper to see it).
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private static final long SHOW_MILLIS = 1000;

    private final Activity activity;
    private final String slotId;

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
        // Nothing to prepare in the stand-in.
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (slotId == null || slotId.isEmpty()) {
            listener.onError(new MMAdError(1001, "empty splash slot id"));
            return;
        }
        ViewGroup container = config == null ? null : config.getSplashContainer();
        if (container == null) {
            listener.onError(new MMAdError(1002, "no splash container"));
            return;
        }
        TextView placeholder = new TextView(activity != null ? activity : container.getContext());
        placeholder.setText("AD");
        placeholder.setTextSize(48);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(30, 90, 200));
        placeholder.setGravity(Gravity.CENTER);
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, SHOW_MILLIS);
    }
}
