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
 * Singleton whose methods post once and then retry on failure. Retries go to a different URL than
 * the first attempt: URL_D then URL_R, or URL_E then URL_S.
 */
public class RetryJsonPosterA {
    private static RetryJsonPosterA instance = null;

    public static synchronized RetryJsonPosterA getInstance() {
        if (instance == null) {
            synchronized (RetryJsonPosterA.class) {
                if (instance == null) {
                    instance = new RetryJsonPosterA();
                }
            }
        }
        return instance;
    }

    private RetryJsonPosterA() {
    }

    public void postJsonWithRetry(JsonObject data, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_D, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // The count includes the first attempt, so there are at most MAX_POST_ATTEMPTS posts
                // in all. If it were 3, that is the first post plus two retries, and the third
                // failure's message is reported. At 1 or below, the first failure is reported at
                // once. Passing this makes each retry's failure come back here.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    // Retry sending data
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_R, encryptedString, SdkConfig.SECRET_TWO, false, this);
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


    /**
     * Same retry rule as postJsonWithRetry. Only the two URLs differ.
     */
    public void postJsonWithRetryAlt(JsonObject jsonObject, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(jsonObject);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_E, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                // Handle failure and retry if necessary
                failureCount++;
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    // Retries reuse the already encrypted bytes, so the payload is serialized and
                    // encrypted only once per call.
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_S, encryptedString, SdkConfig.SECRET_TWO, false, this);
                } else {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Handle response
                callback.onSuccess(response);
            }
        });
    }
}
