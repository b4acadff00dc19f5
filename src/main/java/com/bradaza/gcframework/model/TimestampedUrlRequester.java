/*
 * Issues a GET through HttpRequestManager.getJson to a caller-supplied URL with a timestamp query
 * parameter appended, and passes the response or failure message to the caller's callback. No body
 * is sent and nothing is encrypted or signed.
 */
package com.bradaza.gcframework.model;

import com.bradaza.gcframework.callback.GCDataCallbackInterface;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.helper.HttpRequestManager;
import com.bradaza.gcframework.utils.TimeUtil;

public class TimestampedUrlRequester {
    private static TimestampedUrlRequester instance = null;

    public static synchronized TimestampedUrlRequester getInstance() {
        if (instance == null) {
            synchronized (TimestampedUrlRequester.class) {
                if (instance == null) {
                    instance = new TimestampedUrlRequester();
                }
            }
        }
        return instance;
    }

    private TimestampedUrlRequester() {}

    public void getWithTimestamp(String fullUrl, final GCDataCallbackInterface callback) {
        // fullUrl should carry no query string of its own, since "?t=" is appended as-is:
        // "/config" becomes "/config?t=" plus the TimeUtil timestamp, so calls at different
        // timestamps produce different URLs.
        String modifiedUrl = fullUrl + "?t=" + TimeUtil.getTimestamp();
        HttpRequestManager.getInstance().getJson(modifiedUrl, new GCHttpResultCallback() {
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
