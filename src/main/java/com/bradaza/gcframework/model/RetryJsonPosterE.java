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
 * Singleton that posts to URL_I and retries to URL_W until the failure count reaches
 * MAX_POST_ATTEMPTS.
 */
public class RetryJsonPosterE {
    private static RetryJsonPosterE instance = null;

    public static synchronized RetryJsonPosterE getInstance() {
        if (instance == null) {
            synchronized (RetryJsonPosterE.class) {
                if (instance == null) {
                    instance = new RetryJsonPosterE();
                }
            }
        }
        return instance;
    }

    public void postJsonWithRetry(JsonObject jsonObject, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(jsonObject);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_I, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // The first post counts, so at most MAX_POST_ATTEMPTS posts are made. At 1 or below,
                // the first failure is reported.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    // Retry
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_W, encryptedString, SdkConfig.SECRET_TWO, false, this);
                } else {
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
