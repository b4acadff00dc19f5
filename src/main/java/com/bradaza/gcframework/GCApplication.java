/*
 * Lets a class named in the manifest meta-data receive this Application's lifecycle events.
 * attachBaseContext installs MultiDex, reflectively creates the class stored under
 * GC_APPLICATION_PROXY_NAME as an IApplicationListener, and forwards the base context to it.
 * Configuration, low-memory and trim-memory events are forwarded after that. onCreate forwards
 * only when ChannelChecker reports the channel available, passing the global channel config as a
 * string or null. With no class configured, every hook runs only the framework default.
 */
package com.bradaza.gcframework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bradaza.gcframework.config.ConfigConstants;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.helper.ChannelChecker;
import com.bradaza.gcframework.listener.IApplicationListener;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.NullCheckUtil;

/**
 * 用于在 Application onCreate 阶段注入自定义实现功能
 */
public class GCApplication extends Application {

    private static final String PROXY_NAME = "GC_APPLICATION_PROXY_NAME";
    /**
     * Null when no proxy class is configured or it could not be created; every hook checks this
     * before forwarding.
     */
    private IApplicationListener listener;

    /**
     * Returns null when the package info or meta-data is missing, the key is absent, or the class
     * cannot be loaded or instantiated. Any exception other than NameNotFoundException while
     * reading package info also gives null.
     */
    private IApplicationListener initProxyApplication() {
        // Get the GC Application metadata using the getApplicationInfo() method of the package manager.
        // Tell the package manager we wish the METADATA returned using the PackageManager.GET_META_DATA flag.
        // An exception could be thrown, so we must prepare for the worst.
        ApplicationInfo app = null;
        try {
            // GET_META_DATA is required; without it the metaData bundle is not filled in.
            app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // After logging, app stays null, so className stays null and null is returned below.
            GCLogUtil.error(ConfigConstants.LOG_TAG, e);
        } catch (Exception e) {
            return null;
        }

        // Get the GC Application metadata
        String className = null;
        if (app != null) {
            Bundle bundle = app.metaData;
            // 没有 meta-data 时返回 null
            if (bundle == null) {
                return null;
            }
            // Get the GC Application metadata object with the name PROXY_NAME ("GC_APPLICATION_PROXY_NAME").
            // 如果未配置，则返回 null
            className = bundle.getString(PROXY_NAME);
        }

        IApplicationListener pInstance = null;
        if (className != null) {
            Class<?> clzz;
            try {
                clzz = Class.forName(className);
                // newInstance needs an accessible no-argument constructor, and the class must
                // implement IApplicationListener for the cast.
                pInstance = (IApplicationListener) clzz.newInstance();
            } catch (ClassNotFoundException e) {
                GCLogUtil.error(ConfigConstants.LOG_TAG, e);
            } catch (InstantiationException e) {
                GCLogUtil.error(ConfigConstants.LOG_TAG, e);
            } catch (IllegalAccessException e) {
                GCLogUtil.error(ConfigConstants.LOG_TAG, e);
            }
        }

        return pInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before the proxy class is loaded, so classes in secondary dex
        // files are reachable from Class.forName below.
        MultiDex.install(this);
        // attachBaseContext runs before onCreate, so listener is resolved before any other hook
        // reads it.
        this.listener = initProxyApplication();
        if (this.listener != null) {
            this.listener.onProxyAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.listener != null) {
            this.listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.listener != null) {
            this.listener.onProxyOnLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (this.listener != null) {
            this.listener.onProxyOnTrimMemory(level);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GCApplication", "onCreate: ");
        ChannelChecker channelChecker = new ChannelChecker();

        // Both conditions must hold; a configured listener on an unavailable channel never
        // receives onProxyCreate.
        if (channelChecker.isChannelAvailable()&&(this.listener != null)) {
            // The emptiness check decides whether the config is passed as its toString() or as
            // null.
            if(NullCheckUtil.isNotEmpty( GCGlobalConfig.getInstance().getChannelConfig())){
                this.listener.onProxyCreate(this, this.getBaseContext(),  GCGlobalConfig.getInstance().getChannelConfig().toString());
            }
            else {
                this.listener.onProxyCreate(this, this.getBaseContext(),null);
            }
        }
    }

}
