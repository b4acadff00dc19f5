/*
 * Shows a full-screen splash ad and reports its events to a callback. start saves the callback in
 * a static field and launches the activity. onCreate switches to immersive edge-to-edge mode,
 * inflates a layout looked up by name, and creates the splash ad with the id from GCContent.
 * showAd loads the ad sized to the screen. Skip, error and dismissal each report to the callback
 * and then finish the activity. Back and Home key presses are consumed while it is shown.
 */
package com.bradaza.xiaomi.adactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bradaza.gcframework.callback.GCADChannelCallback;
import com.bradaza.xiaomi.adutil.GCContent;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashActivity extends Activity {

    private final static String TAG = "SplashActivity";
    private ViewGroup container;
    private MMAdSplash mmAdSplash;
    private int height = 1920;
    private int width = 1080;
    /**
     * Static and shared by every instance, so the most recent start call decides where events go.
     * It must be set before onCreate, because each listener event dereferences it.
     */
    private static GCADChannelCallback mGcadChannelCallback;

    public static void start(Context context, GCADChannelCallback callback) {
        mGcadChannelCallback = callback;
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cutout mode is applied before super.onCreate and before any content is set. It
        // exists only on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        // The layout and container are found by resource name at runtime. The app package must
        // define "ad_activity_splash" and "splash_container", since a missing name gives id 0.
        int layout = getResources().getIdentifier("ad_activity_splash", "layout", getPackageName());
        setContentView(layout);
        //广告布局
        int containerId = getResources().getIdentifier("splash_container", "id", getPackageName());
        container = findViewById(containerId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // hide nav bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Reads the slot id that GCChannelAccess.showAd stored just before calling start.
        mmAdSplash = new MMAdSplash(this, GCContent.gcAdSplashID);
        mmAdSplash.onCreate();
        //展示广告
        showAd(this);
    }

    private void showAd(final Activity context) {

        try {
            // Measures the screen in pixels. If the query throws, the field defaults of 1080 by
            // 1920 are used.
            WindowManager windowManager = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;
            height = outMetrics.heightPixels;
        } catch (Exception ignored) {
        }

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.imageWidth = width; // 单位px,宽度为屏幕宽度
        mmAdConfig.imageHeight = height; // 单位px,高度为屏幕高度
        // The splash load gives up after 3000 ms.
        mmAdConfig.splashAdTimeOut = 3000; // 开屏广告超时时间
        mmAdConfig.setSplashActivity(context);
        mmAdConfig.setSplashContainer(container);

        mmAdSplash.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {

                // Skip and dismissal both count as completion. Finishing returns control to the
                // game.
                mGcadChannelCallback.onAdCompleted();
                Log.d(TAG, "onAdSkip");
                finish();
            }

            @Override
            public void onError(MMAdError error) {

                // Errors are forwarded with the SDK's code and message, and the activity closes.
                mGcadChannelCallback.onAdError(error.errorCode, error.errorMessage);
                Log.d(TAG, error.errorCode + "---" + error.errorMessage + "---" + error.externalErrorCode);
                finish();
            }

            @Override
            public void onAdShow() {

                mGcadChannelCallback.onAdShown();
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClicked() {

                mGcadChannelCallback.onAdClicked();
                Log.d(TAG, "onAdClicked");
            }

            //广告消失时
            @Override
            public void onAdDismissed() {
                mGcadChannelCallback.onAdCompleted();
                finish();
                Log.d(TAG, "onAdDismissed");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key, so the ad cannot be left with Back. Other keys keep
        // their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
