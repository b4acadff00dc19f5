package com.bradaza.gcframework.model;

import app.constants.SdkConfig;
import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.helper.ServerUrlHelper;
import com.bradaza.gcframework.helper.HttpRequestManager;
import com.bradaza.gcframework.utils.CipherUtil;

/**
 * Singleton that uploads raw JSON strings, encrypted with SECRET_ONE rather than SECRET_TWO, to
 * fixed paths under getUrlR().
 */
public class SimCityEventUploader {
    private static SimCityEventUploader instance = null;

    public static synchronized SimCityEventUploader getInstance() {
        if (instance == null) {
            synchronized (SimCityEventUploader.class) {
                if (instance == null) {
                    instance = new SimCityEventUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Encrypts the given JSON string and sends it to the server's event endpoint.
     *
     * @param json JSON string.
     * @param callback Callback for success or failure.
     */
    public void uploadEvent(String json, final GCDataCallbackInterface callback) {
        // The input is already a string and is encrypted as given, so it must be serialized by the
        // caller.
        byte[] encryptedData = CipherUtil.encrypt(SdkConfig.SECRET_ONE, json);

        // The path is appended directly, so getUrlR() must not end with a slash, or the URL gets a
        // double slash. No retry is made.
        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.getUrlR() + "/simcity_event", encryptedData, SdkConfig.SECRET_ONE, false, new GCHttpResultCallback() {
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

    /**
     * Encrypts and uploads SimCity archive data to the server.
     *
     * @param json The JSON string containing the archive data.
     * @param callback The callback to handle success or failure.
     */
    public void uploadArchive(String json, final GCDataCallbackInterface callback) {
        byte[] encryptedData = CipherUtil.encrypt(SdkConfig.SECRET_ONE, json);

        // Only the appended path differs from uploadEvent; the key and the single-attempt rule are
        // the same.
        HttpRequestManager.getInstance().postSigned(ServerUrlHelper.getUrlR() + "/simcity_archiv", encryptedData, SdkConfig.SECRET_ONE, false, new GCHttpResultCallback() {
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
