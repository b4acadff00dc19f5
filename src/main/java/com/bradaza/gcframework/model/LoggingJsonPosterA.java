/*
 * Logs a JsonObject through GCLogUtil, then serializes it with Gson, encrypts the string with
 * SdkConfig.SECRET_TWO and posts it through HttpRequestManager.postSigned to
 * ServerUrlHelper.URL_L, passing true as the fourth argument. The outcome goes to the caller's
 * callback unchanged, and a single lazily built instance serves all callers and keeps no per-call
 * state.
 */
package com.bradaza.gcframework.model;

import app.constants.SdkConfig;
import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.helper.HttpRequestManager;
import com.bradaza.gcframework.helper.GsonFactory;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.CipherUtil;
import com.google.gson.JsonObject;

public class LoggingJsonPosterA {
    private static LoggingJsonPosterA instance = null;

    public static synchronized LoggingJsonPosterA getInstance() {
        if (instance == null) {
            synchronized (LoggingJsonPosterA.class) {
                if (instance == null) {
                    instance = new LoggingJsonPosterA();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private LoggingJsonPosterA() {
    }

    /**
     * Makes one post with no retry, and the JSON is logged before it is serialized and encrypted.
     */
    public void postJsonLogged(JsonObject jsonObject, final GCDataCallbackInterface callback) {
        GCLogUtil.log(jsonObject); // Log the JSON object

        String jsonString = GsonFactory.createGson().toJson(jsonObject);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_L, encryptedString, SdkConfig.SECRET_TWO, true, new GCHttpResultCallback() {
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
