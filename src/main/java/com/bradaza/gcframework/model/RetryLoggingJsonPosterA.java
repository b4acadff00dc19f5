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

/**
 * Singleton that logs the payload, then posts to URL_A and retries to URL_O on failure.
 */
public class RetryLoggingJsonPosterA {
    private static RetryLoggingJsonPosterA instance = null;

    public static synchronized RetryLoggingJsonPosterA getInstance() {
        if (instance == null) {
            synchronized (RetryLoggingJsonPosterA.class) {
                if (instance == null) {
                    instance = new RetryLoggingJsonPosterA();
                }
            }
        }
        return instance;
    }

    private RetryLoggingJsonPosterA() {
    }

    public void postJsonWithRetryLogged(JsonObject data, final GCDataCallbackInterface callback) {
        // The log is written once per call, not once per retry, since retries reuse the encrypted
        // bytes.
        GCLogUtil.log(data); // Log the JsonObject

        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_A, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // The first post counts as an attempt. If MAX_POST_ATTEMPTS were 2, there is one
                // retry, and the second failure's message reaches the caller.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    // Retry sending data
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_O, encryptedString, SdkConfig.SECRET_TWO, false, this);
                } else {
                    // Max retry count reached
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }
        });
    }
}
