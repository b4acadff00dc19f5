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
 * Singleton that posts to URL_H and retries to URL_V until the failure count reaches
 * MAX_POST_ATTEMPTS.
 */
public class RetryJsonPosterB {
    private static RetryJsonPosterB instance = null;

    public static synchronized RetryJsonPosterB getInstance() {
        if (instance == null) {
            synchronized (RetryJsonPosterB.class) {
                if (instance == null) {
                    instance = new RetryJsonPosterB();
                }
            }
        }
        return instance;
    }

    private RetryJsonPosterB() {
    }

    public void postJsonWithRetry(JsonObject data, final GCDataCallbackInterface callback) {
        final String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_H, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // The first failure counts. If MAX_POST_ATTEMPTS were 3, the caller gets onFailed
                // after the third failed post. Only the last failure's message is passed on.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    // Retry sending data
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_V, encryptedString, SdkConfig.SECRET_TWO, false, this);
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
