/*
 * Sends a JsonObject as encrypted, signed POST data to ServerUrlHelper.URL_N, with false as
 * postSigned's fourth argument, and relays the outcome to the caller. getInstance keeps one shared
 * instance, and postJson carries no state between calls, so overlapping posts do not interfere.
 */
package com.bradaza.gcframework.model;

import app.constants.SdkConfig;
import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.helper.HttpRequestManager;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.utils.CipherUtil;
import com.google.gson.JsonObject;

public class JsonPosterB {
    private static JsonPosterB instance = null;

    public static synchronized JsonPosterB getInstance() {
        if (instance == null) {
            synchronized (JsonPosterB.class) {
                if (instance == null) {
                    instance = new JsonPosterB();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private JsonPosterB() {
    }

    public void postJson(JsonObject data, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        // Failure and success messages reach the callback unchanged, so callback must not be null;
        // nothing is retried.
        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_N, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }
}
