/*
 * Writes a JsonObject to GCLogUtil's log, then sends its Gson serialization, encrypted with
 * SdkConfig.SECRET_TWO, as a signed POST to ServerUrlHelper.URL_K with true as the fourth
 * postSigned argument. getInstance lazily builds one shared instance, and postJsonLogged makes a
 * single attempt and returns the server's reply or failure message to the caller.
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

public class LoggingJsonPosterB {
    private static LoggingJsonPosterB instance = null;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized LoggingJsonPosterB getInstance() {
        if (instance == null) {
            synchronized (LoggingJsonPosterB.class) {
                if (instance == null) {
                    instance = new LoggingJsonPosterB();
                }
            }
        }
        return instance;
    }

    private LoggingJsonPosterB() {
    }

    public void postJsonLogged(JsonObject data, final GCDataCallbackInterface callback) {
        GCLogUtil.log(data); // Log the JSON object

        String jsonString = GsonFactory.createGson().toJson(data);
        // The key that encrypts the body is the same SECRET_TWO value that postSigned receives for
        // the signed request.
        final byte[] encryptedString = CipherUtil.encrypt(SdkConfig.SECRET_TWO, jsonString);

        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.URL_K, encryptedString, SdkConfig.SECRET_TWO, true, new GCHttpResultCallback() {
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
