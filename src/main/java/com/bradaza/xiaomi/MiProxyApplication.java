/*
 * Forwards lifecycle callbacks received through the IApplicationListener proxy methods to the
 * matching Application superclass methods. On creation it also reads the channel app id and key
 * from a JSON string and initializes the Mi game center SDK with them, logging each init callback.
 */
package com.bradaza.xiaomi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bradaza.gcframework.listener.IApplicationListener;
import com.bradaza.xiaomi.utils.GCChannelLogUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiProxyApplication extends Application implements IApplicationListener{

    @Override
    public void onProxyAttachBaseContext(Application application,Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate(Application application,Context context,String json) {
        super.onCreate();

        // If parsing fails, the error is logged and Init still runs with whatever fields were set
        // before the failure. A missing key makes get throw, so an absent channel_appKey leaves
        // only the app id set.
        MiAppInfo appInfo = new MiAppInfo();
        try {

            JSONObject jsonObject = new JSONObject(json);
            appInfo.setAppId(jsonObject.get("channel_appId").toString());
            appInfo.setAppKey(jsonObject.get("channel_appKey").toString());
        } catch (JSONException e) {
            GCChannelLogUtil.e(e);
        }

        MiCommplatform.setCheckSDKElements(false);
        // The listener only logs, and nothing here waits for or acts on the init result.
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
                GCChannelLogUtil.d("finishInitProcess");
            }

            @Override
            public void onMiSplashEnd() {
                GCChannelLogUtil.d("onMiSplashEnd");
            }
        });
    }

    @Override
    public void onProxyOnLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onProxyOnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

}
