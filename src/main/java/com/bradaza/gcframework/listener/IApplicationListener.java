/*
 * Callbacks a host Application hands to a channel delegate: base-context attachment, creation with
 * a JSON string, configuration changes, low memory and memory trimming.
 */
package com.bradaza.gcframework.listener;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道 Application 代理, 由 GCApplication 按 meta-data 加载
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate(Application application, Context context, String json);

    void onProxyOnLowMemory();

    void onProxyOnTrimMemory(int level);
}
