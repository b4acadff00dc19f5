/*
 * Passes a game-update request to each channel in the globally registered channel map and forwards
 * each channel's cancel, failure or success result unchanged to one caller callback. The map is
 * read from global config once, at construction. With several channels, the caller's callback can
 * fire once per channel. When the map is null or empty, a message is built and reported through
 * onFailed instead.
 */
package com.bradaza.gcframework.controller;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.callback.GCChannelCallback;
import com.bradaza.gcframework.callback.GCInterfaceCallback;
import com.bradaza.gcframework.config.a_2;
import com.bradaza.gcframework.config.b;
import com.bradaza.gcframework.config.c;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.helper.d;
import com.bradaza.gcframework.utils.x;

import java.util.HashMap;
import java.util.Map;

public class GCGameUpdateController {
    Map<String, GCChannelBaseAccess> gcChannelBaseList = new HashMap<>();
    String channelName = null;

    public GCGameUpdateController() {
        // Replaces the initial empty map with the global one, which may be null; gameUpdate checks
        // for that.
        gcChannelBaseList = GCGlobalConfig.getInstance().getGCChannelBaseAccessList();
    }

    public void gameUpdate(final GCInterfaceCallback gcInterfaceCallback) {
        if (gcChannelBaseList != null && gcChannelBaseList.size() > 0) {
            for (GCChannelBaseAccess channel : gcChannelBaseList.values()) {
                // The activity context is fetched from global config on each loop pass, not
                // cached.
                channel.gameUpdate(GCGlobalConfig.getInstance().getActivityContext(), new GCChannelCallback() {
                    @Override
                    public void onCancel(String data) {
                        gcInterfaceCallback.onCancel(data);
                    }

                    @Override
                    public void onFailed(String data) {
                        gcInterfaceCallback.onFailed(data);
                    }

                    @Override
                    public void onSuccess(String data) {
                        gcInterfaceCallback.onSuccess(data);
                    }
                });
            }
        } else {
            // When no channel is registered, the caller hears of it through onFailed.
            String message = x.a(a_2.x, b.getInstance().getValue(c.t));
            d.a(a_2.x, message);
            // The caller receives the same message that was just passed to d.a.
            gcInterfaceCallback.onFailed(message);
        }
    }
}
