/*
 * Turns a Gson JsonObject into a string, encrypts it with SdkConfig.SECRET_TWO and posts the bytes
 * through HttpRequestManager.postSigned to ServerUrlHelper.URL_M, with true as the fourth
 * argument. The one shared instance from getInstance holds no other state, so each postJson call
 * is independent and passes the result straight to its caller's callback.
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

public class JsonPoster {
    private static JsonPoster instance = null;

    /**
     * Builds the instance on the first call; because the method is synchronized, concurrent first
     * calls still end up with one shared object.
     */
    public static synchronized JsonPoster getInstance() {
        if (instance == null) {
            synchronized (JsonPoster.class) {
                if (instance == null) {
                    instance = new JsonPoster();
                }
            }
        }
        return instance;
    }

    public void postJson(JsonObject data, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_M, encryptedString, SdkConfig.SECRET_TWO, true, new GCHttpResultCallback() {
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
