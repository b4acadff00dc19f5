/*
 * Covers the activity with a full-screen white image view, shows the drawable named gc_splash when
 * the app has one, and calls the callback on the main thread after SPLASH_TIME milliseconds. One
 * shared instance holds the pending task so destroy can cancel it before it fires; once it has
 * fired, the task clears itself and destroy has nothing to do.
 */
package com.bradaza.gcframework.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 启动页: 在页面上显示启动图约两秒后回调 onFinished
 */
public class GcSplashHelper {
    /**
     * Delay in milliseconds before onFinished runs: 2000, about two seconds.
     */
    private static final long SPLASH_TIME = 2000;
    private static GcSplashHelper instance;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whatever thread called
     * showSplash.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable finishTask;

    public interface GcSplashCompleteCallback {
        void onFinished();
    }

    public static synchronized GcSplashHelper getInstance() {
        if (instance == null) {
            instance = new GcSplashHelper();
        }
        return instance;
    }

    public void showSplash(Activity activity, final GcSplashCompleteCallback callback) {
        ImageView splashView = new ImageView(activity);
        splashView.setBackgroundColor(Color.WHITE);
        // getIdentifier returns 0 when no such drawable exists; the view then stays plain white.
        int image = activity.getResources().getIdentifier("gc_splash", "drawable", activity.getPackageName());
        if (image != 0) {
            splashView.setImageResource(image);
        }
        activity.addContentView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the latest task is kept: calling showSplash again overwrites this field, so destroy
        // can cancel only the newest one.
        finishTask = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback so that a destroy call made from inside onFinished
                // finds nothing left to remove.
                finishTask = null;
                callback.onFinished();
            }
        };
        handler.postDelayed(finishTask, SPLASH_TIME);
    }

    public void destroy() {
        if (finishTask != null) {
            handler.removeCallbacks(finishTask);
            finishTask = null;
        }
    }
}
