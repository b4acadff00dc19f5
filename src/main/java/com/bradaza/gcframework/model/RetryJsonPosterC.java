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
 * Singleton with three retrying post methods. Each pairs its own first-attempt URL with a
 * different retry URL.
 */
public class RetryJsonPosterC {
    private static RetryJsonPosterC instance = null;

    private RetryJsonPosterC() {
    }

    public static synchronized RetryJsonPosterC getInstance() {
        if (instance == null) {
            synchronized (RetryJsonPosterC.class) {
                if (instance == null) {
                    instance = new RetryJsonPosterC();
                }
            }
        }
        return instance;
    }

    /**
     * The first attempt goes to URL_J and retries go to URL_X.
     */
    public void postJsonWithRetryAlt(JsonObject jsonObject, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(jsonObject);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_J, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // The attempt limit includes the first post. If MAX_POST_ATTEMPTS were 3, that is two
                // retries, then onFailed with the last message. At 1 or below, nothing is retried.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_X, encryptedString, SdkConfig.SECRET_TWO, false, this);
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
     * The first attempt goes to URL_C and retries go to URL_Q. The rule is otherwise the same as
     * postJsonWithRetryAlt.
     */
    public void postJsonWithRetryFirst(JsonObject data, final GCDataCallbackInterface callback) {
        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_C, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // Passing this sends each retry's failure back into this method, which increments
                // its own counter again.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_Q, encryptedString, SdkConfig.SECRET_TWO, false, this);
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
     * The same scheme posts to URL_B, retries to URL_P, and logs the plain object first.
     */
    public void postJsonWithRetryLogged(JsonObject data, final GCDataCallbackInterface callback) {
        // Logging happens once, before encryption; retries do not log again.
        GCLogUtil.log(data); // Log the JSON

        String jsonString = GsonFactory.createGson().toJson(data);
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_B, encryptedString, SdkConfig.SECRET_TWO, false, new GCHttpResultCallback() {
            // Each call counts its own failures, so overlapping calls keep their own limit.
            private int failureCount = 0;

            @Override
            public void onFailed(String msg) {
                failureCount++;
                // If MAX_POST_ATTEMPTS were 3, the caller hears of failure only after the third failed
                // post, and success at any attempt ends the chain.
                if (failureCount < SdkConfig.MAX_POST_ATTEMPTS) {
                    // Retry sending data
                    HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_P, encryptedString, SdkConfig.SECRET_TWO, false, this);
                } else {
                    // Failed after max retries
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
