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
 * Singleton with one reporting and one fire-and-forget retrying post method.
 */
public class RetryJsonPosterD {
    private static RetryJsonPosterD instance = null;

    public static synchronized RetryJsonPosterD getInstance() {
        if (instance == null) {
            synchronized (RetryJsonPosterD.class) {
                if (instance == null) {
                    instance = new RetryJsonPosterD();
                }
            }
        }
        return instance;
    }

    private RetryJsonPosterD() {
    }

    public void postJsonWithRetry(JsonObject data, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_G, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // The count includes the first post to URL_G; retries go to URL_U. If
                // MAX_POST_ATTEMPTS were 3, onFailed comes after the third failure.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_U, encryptedString,
                            SdkConfig.SECRET_TWO, false, this);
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

    /**
     * Sends JSON data without waiting for a callback.
     *
     * @param jsonObject The JSON data to send.
     */
    public void postJsonNoCallback(JsonObject jsonObject) {
        String jsonString = GsonFactory.createGson().toJson(jsonObject);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_F, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // Once the limit is reached the data is dropped with no report. If MAX_POST_ATTEMPTS
                // were 3, up to three posts are made, first to URL_F, then to URL_T.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_T, encryptedString,
                            SdkConfig.SECRET_TWO, false, this);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Do nothing
            }
        });
    }
}
