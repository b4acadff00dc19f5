/*
 * Shows a toast reading "title: message" on the current activity from any thread by posting to
 * that activity's UI thread, with long or short duration chosen by the flag.
 */
package com.bradaza.gcframework.helper;

import android.app.Activity;
import android.widget.Toast;

import com.bradaza.gcframework.global.GCGlobalConfig;

/**
 * 在游戏页面上显示提示
 */
public class ToastHelper {

    public static void show(final String title, final String message, final boolean longTime) {
        final Activity activity = GCGlobalConfig.getInstance().getActivityContext();
        // With no activity registered the message is silently dropped rather than queued.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, title + ": " + message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
