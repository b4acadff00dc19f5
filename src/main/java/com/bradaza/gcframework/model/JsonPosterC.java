package com.bradaza.gcframework.model;

import app.constants.SdkConfig;
import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.helper.HttpRequestManager;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.utils.CipherUtil;
import com.google.gson.JsonObject;

/**
 * Singleton that posts encrypted JSON once, with no retry, to the URL returned by
 * ServerUrlHelper.getUrlW().
 */
public class JsonPosterC {
    private static JsonPosterC instance = null;

    public static synchronized JsonPosterC getInstance() {
        if (instance == null) {
            synchronized (JsonPosterC.class) {
                if (instance == null) {
                    instance = new JsonPosterC();
                }
            }
        }
        return instance;
    }

    private JsonPosterC() {
    }

    /**
     * Sends a JSON object to a server through a POST request and calls a callback when done.
     *
     * @param data The JSON object to send.
     * @param callback The callback to handle the response.
     */
    public void postJson(JsonObject data, final GCDataCallbackInterface callback) {
        // Convert JsonObject to JSON string and encrypt it
        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        // The URL is fetched through getUrlW() on each call rather than read from a constant
        // field, unlike the other posters.
        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.getUrlW(), encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            @Override
            public void onFailed(String msg) {
                // The callback must not be null, and both outcomes are forwarded unchanged.
                callback.onFailed(msg);
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }

}
