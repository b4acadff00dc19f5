/*
 * Supplies one shared OkHttp client for the framework's HTTP calls. The blocking get and postBytes
 * return the response text, while postSigned and getJson run asynchronously and report through a
 * GCHttpResultCallback. Asynchronous requests carry a retry count in their tag and are re-enqueued
 * after an I/O failure until that count reaches maxRetries. Only a status-200 response with a
 * non-empty body that passes ResponseValidator reaches onSuccess. postSigned signs the request
 * bytes and stores the latest token in the shared wToken field, which later requests and retries
 * reuse. Other outcomes become ConfigStore-based messages and, unless suppressed, are sent to
 * ErrorReporter.
 */
package com.bradaza.gcframework.helper;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.config.ConfigKeys;
import com.bradaza.gcframework.config.ConfigStore;
import com.bradaza.gcframework.config.ErrorCodes;
import com.bradaza.gcframework.config.LogTags;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.CipherUtil;
import com.bradaza.gcframework.utils.ResponseValidator;
import com.bradaza.gcframework.utils.ErrorFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestManager {

    /**
     * Built once in the constructor and shared by every method, so cookies, timeouts and
     * dispatcher limits apply to all calls.
     */
    private OkHttpClient httpClient;
    /**
     * Created lazily by getInstance; the constructor is package-private, so outside the package
     * this is the only way to get a manager.
     */
    private static HttpRequestManager instance = null;
    /**
     * Retry counts start at tag 0, so a request can be tried up to three times: a failure at 0
     * retries with tag 1, a failure at 1 retries with tag 2, and a failure at 2 fails because 2 <
     * 2 is false.
     */
    private int maxRetries = 2;
    /**
     * Looked up and initialized in the constructor; if that throws, the field may be null or
     * uninitialized, and postSigned's inner catch then leaves wToken unchanged.
     */
    private IJAQAVMPSignComponent signComponent;
    /**
     * Passed as the first argument to avmpSign on every signing call.
     */
    private int signType = 3;
    /**
     * Holds the last signature decoded as UTF-8 text. It starts empty, so a request sent before
     * any successful signing carries an empty wToken header. Every postSigned call and its retries
     * read and write this one field, so a retry sends whatever token is current when it is
     * rebuilt.
     */
    private String wToken = "";

    /**
     * Any exception while getting the activity context or setting up the sign component is only
     * printed, so construction still finishes and the unsigned calls keep working.
     */
    HttpRequestManager() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Stores cookies per host name only; path, expiry and domain matching are not
                    // applied by this jar.
                    HashMap<String,List<Cookie>> cookies = new HashMap<>();
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Replaces the whole list stored for the host with the cookies from the
                        // latest response, and does not merge them.
                        this.cookies.put(url.host(),cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = this.cookies.get(url.host());
                        // Returns an empty list when nothing is stored for the host, so OkHttp
                        // always receives a non-null list.
                        if(cookies == null){
                            cookies = new ArrayList<>();
                        }
                        return cookies;
                    }
                });

        this.httpClient = builder.build();

        // The dispatcher limits apply to enqueued calls, meaning postSigned, getJson and their
        // retries: at most 10 run per host and 64 in total, and the rest wait in the dispatcher
        // queue.
        httpClient.dispatcher().setMaxRequestsPerHost(10);
        httpClient.dispatcher().setMaxRequests(64);

        try{
            this.signComponent = SecurityGuardManager.getInstance(GCGlobalConfig.getInstance().getActivityContext().getApplicationContext()).getInterface(IJAQAVMPSignComponent.class);
            this.signComponent.initialize();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the single shared manager and creates it on first use under the class lock.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (HttpRequestManager.instance == null) {
            synchronized (HttpRequestManager.class) {
                if (HttpRequestManager.instance == null) {
                    HttpRequestManager.instance = new HttpRequestManager();
                }
            }
        }
        return HttpRequestManager.instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String postBytes(String url,byte[] bytes){
        MediaType mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType,bytes);

        String result = "";
        Request request = new Request.Builder().url(url)
                .post(body)
                .build();
        Call call = httpClient.newCall(request);

        try {
            // Returns the body text whatever the status code, so an error page is returned just
            // like a successful reply.
            result = call.execute().body().string();
        } catch (IOException e) {
            GCLogUtil.error(e);
            ErrorReporter.reportError(ErrorFormatter.describe(e));
        }
        return result;
    }

    /**
     * The result is delivered through callback. For an empty URL or a request-building error,
     * onFailed runs on the caller's thread; otherwise it runs later on an OkHttp thread. When
     * doNotReport is true, ErrorReporter is skipped but the callback and logging still happen.
     */
    public void postSigned(final String url, byte[] bytes, final String secretKey, boolean doNotReport, final GCHttpResultCallback callback){
        // Checked before any signing, so a null or empty URL never changes wToken.
        if(url == null || url.length() == 0){
            callback.onFailed(ErrorFormatter.format(ErrorCodes.EMPTY_URL, ConfigStore.getInstance().getValue(ConfigKeys.EMPTY_URL)));
            GCLogUtil.error(ConfigStore.getInstance().getValue(ConfigKeys.EMPTY_URL));
            if(!doNotReport) {
                ErrorReporter.reportCode(ErrorCodes.EMPTY_URL, ConfigStore.getInstance().getValue(ConfigKeys.EMPTY_URL));
            }
            return;
        }

        MediaType mediaType = MediaType.parse("application/octet-stream; charset=utf-8");
        // Kept final so each retry posts the same RequestBody, which can be sent again because it
        // wraps a byte array.
        final RequestBody body = RequestBody.create(mediaType,bytes);

        Call call;
        try {

            // Tag 0 marks the first attempt; onFailure reads this count to decide whether to
            // retry.
            Request.Builder builder = new Request.Builder().url(url).tag(0).post(body);

            try {
                // Signs the raw request bytes. If signing throws, wToken keeps its previous value
                // and the request is still sent.
                byte[] signed = this.signComponent.avmpSign(signType, bytes);
                this.wToken = new String(signed, "UTF-8");
            } catch (Exception e) {
                // 签名失败时沿用上一次的 wToken
            }
            builder.addHeader("wToken",this.wToken);
            builder.addHeader("gameVersion", GCGlobalGame.getInstance().getGameVersion());
            builder.addHeader("deviceId", DeviceIdHelper.getPersistentDeviceId());
            builder.addHeader("packageSign", PackageSignProvider.getPackageSign(GCGlobalConfig.getInstance().getActivityContext()));

            Request request = builder.build();
            call = httpClient.newCall(request);
        }catch (Exception e){
            callback.onFailed(ErrorFormatter.format(ErrorCodes.REQUEST_FAILED, ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED)));
            GCLogUtil.debug(e);
            if(!doNotReport) {
                ErrorReporter.reportError(ErrorFormatter.describe(e) + "|" + ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED) + "|" + url);
            }
            return;
        }
        call.enqueue(new Callback() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onFailure(Call call, IOException e) {
                // 访问失败时重新尝试访问，直到达到最大重试次数
                int currentRetryTime = (int)call.request().tag();
                if(currentRetryTime < maxRetries){
                    // A retry is rebuilt with the same headers but is not signed again; it reads
                    // the current wToken field.
                    Request.Builder builder = new Request.Builder().url(url).tag(currentRetryTime+1).post(body);
                    builder.addHeader("wToken", wToken);
                    builder.addHeader("gameVersion", GCGlobalGame.getInstance().getGameVersion());
                    builder.addHeader("deviceId", DeviceIdHelper.getPersistentDeviceId());
                    builder.addHeader("packageSign", PackageSignProvider.getPackageSign(GCGlobalConfig.getInstance().getActivityContext()));
                    Request request = builder.build();
                    // Re-enqueues with this same callback object, so the incremented tag keeps
                    // counting across attempts.
                    httpClient.newCall(request).enqueue(this);
                }else {
                    callback.onFailed(ErrorFormatter.format(ErrorCodes.REQUEST_FAILED, ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED)));
                    GCLogUtil.error(e);
                    if(!doNotReport) {
                        ErrorReporter.reportCode(ErrorCodes.REQUEST_FAILED, ErrorFormatter.describe(e) + "|" + ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED) + "|" + url);
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call call, Response response) {
                // Only 200 counts as success; other 2xx codes such as 204 take the HTTP-status
                // error branch.
                if(response.code() == 200){
                    String responseBody = "";

                    try{
                        // Reads the whole body into memory; a read failure is reported as
                        // INVALID_RESPONSE, not as a retryable failure.
                        responseBody = response.body().string();
                    } catch (Exception e) {
                        GCLogUtil.error(LogTags.HTTP,e);
                        callback.onFailed(ErrorFormatter.format(ErrorCodes.INVALID_RESPONSE,ConfigStore.getInstance().getValue(ConfigKeys.INVALID_RESPONSE)));
                        if(!doNotReport)
                            ErrorReporter.reportError(ErrorFormatter.describe(e)+"|"+ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED)+"|"+url);
                        return;
                    }

                    if(responseBody.length() > 0) {
                        try{
                            // The body is decrypted with the caller's secretKey before validation;
                            // an exception from decryption or validation lands in the catch below
                            // as INVALID_RESPONSE.
                            String json = CipherUtil.decrypt(secretKey, responseBody);
                            GCLogUtil.debug(url, json);
                            // 校验返回的信息是否是合法的JsonObject

                            if (ResponseValidator.isValidJson(json)) {
                                callback.onSuccess(json);
                            } else {
                                callback.onFailed(ErrorFormatter.format(ErrorCodes.INVALID_RESPONSE, ConfigStore.getInstance().getValue(ConfigKeys.INVALID_RESPONSE)));
                                if(!doNotReport){
                                    ErrorReporter.reportError("requestBody:"+responseBody+"|"+url);
                                }
                            }
                        }catch (Exception e) {
                            callback.onFailed(ErrorFormatter.format(ErrorCodes.INVALID_RESPONSE, ConfigStore.getInstance().getValue(ConfigKeys.INVALID_RESPONSE)));
                            e.printStackTrace();
                            if(!doNotReport) {
                                ErrorReporter.reportError(ErrorFormatter.describe(e) + "|requestBody:"+responseBody+"|"+url);
                            }
                        }
                    } else {
                        // The same formatted message is passed to the callback and included in the
                        // report, with the URL appended.
                        String emptyMessage = ErrorFormatter.format(ErrorCodes.EMPTY_RESPONSE, ConfigStore.getInstance().getValue(ConfigKeys.EMPTY_RESPONSE));
                        callback.onFailed(emptyMessage);
                        if(!doNotReport) {
                            ErrorReporter.reportCode(ErrorCodes.EMPTY_RESPONSE_REPORT, emptyMessage + "|" + url);
                        }
                    }
                } else {
                    // Built before the response is closed; code() and message() are still readable
                    // afterwards.
                    String statusText = response.code()+"|"+response.message()+"|"+url;
                    response.close();
                    GCLogUtil.errorTag(LogTags.HTTP,statusText);
                    // The HTTP status itself becomes the error code, so a 404 is formatted as
                    // format(404, the HTTP_STATUS_ERROR text).
                    callback.onFailed(ErrorFormatter.format(response.code(),ConfigStore.getInstance().getValue(ConfigKeys.HTTP_STATUS_ERROR)));
                    if(!doNotReport){
                        ErrorReporter.reportCode(ErrorCodes.HTTP_STATUS_ERROR, statusText);
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String get(String url){
        String result = "";
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);

        try {
            // Like postBytes, returns the body for any status code.
            result = call.execute().body().string();

        } catch (IOException e) {
            GCLogUtil.error(e);
            ErrorReporter.reportError(ErrorFormatter.describe(e));
        }

        return result;
    }

    /**
     * Uses the same retry and validation path as postSigned but adds no signing headers, does no
     * decryption, and always reports errors because there is no doNotReport flag.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getJson(final String url, final GCHttpResultCallback callback){
        // Tag 0 starts the retry count read in onFailure.
        final Request request = new Request.Builder().url(url).tag(0).build();
        Call call = httpClient.newCall(request);

        Callback hcb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 访问失败时重新尝试访问，直到达到最大重试次数
                int currentRetryTime = (int)call.request().tag();
                if(currentRetryTime < maxRetries){
                    // The retry is a plain GET tagged with the next count, so at most maxRetries
                    // extra attempts follow.
                    Request request = new Request.Builder().url(url).tag(currentRetryTime+1).build();
                    httpClient.newCall(request).enqueue(this);
                }else {
                    callback.onFailed(ErrorFormatter.format(ErrorCodes.REQUEST_FAILED, ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED)));
                    GCLogUtil.error(e);
                    ErrorReporter.reportCode(ErrorCodes.REQUEST_FAILED,ErrorFormatter.describe(e)+"|"+ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED)+"|" + url);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the response object before its status is checked or its body is read.
                GCLogUtil.debug(response);
                if(response.code() == 200){
                    String json = "";
                    try{
                        json = response.body().string();
                    } catch (IOException e) {
                        GCLogUtil.error(LogTags.HTTP,e);
                        callback.onFailed(ErrorFormatter.format(ErrorCodes.INVALID_RESPONSE,ConfigStore.getInstance().getValue(ConfigKeys.INVALID_RESPONSE)));
                        ErrorReporter.reportError(ErrorFormatter.describe(e)+"|"+ConfigStore.getInstance().getValue(ConfigKeys.REQUEST_FAILED)+"|" + url);
                        return;
                    }
                    // An empty body is reported as EMPTY_RESPONSE, not as invalid JSON.
                    if(json.length() > 0) {
                        try{
                            // 校验返回的信息是否是合法的JsonObject
                            if (ResponseValidator.isValidJson(json)) {
                                callback.onSuccess(json);
                            } else {
                                callback.onFailed(ErrorFormatter.format(ErrorCodes.INVALID_RESPONSE, ConfigStore.getInstance().getValue(ConfigKeys.INVALID_RESPONSE)));
                                ErrorReporter.reportError("requestBody:" + json+"|"+url);
                            }
                        }catch (Exception e){
                            callback.onFailed(ErrorFormatter.format(ErrorCodes.INVALID_RESPONSE, ConfigStore.getInstance().getValue(ConfigKeys.INVALID_RESPONSE)));
                            ErrorReporter.reportError("requestBody:" + json+"|"+url);
                        }
                    }else{
                        callback.onFailed(ErrorFormatter.format(ErrorCodes.EMPTY_RESPONSE, ConfigStore.getInstance().getValue(ConfigKeys.EMPTY_RESPONSE)));
                        ErrorReporter.reportCode(ErrorCodes.EMPTY_RESPONSE_REPORT, ConfigStore.getInstance().getValue(ConfigKeys.EMPTY_RESPONSE)+"|" + url);
                    }
                }else{
                    String statusText = response.code()+"|"+response.message()+"|" + url;
                    response.close();
                    GCLogUtil.errorTag(LogTags.HTTP,statusText);
                    // As in postSigned, the numeric status is used as the error code passed to
                    // ErrorFormatter.
                    callback.onFailed(ErrorFormatter.format(response.code(),ConfigStore.getInstance().getValue(ConfigKeys.HTTP_STATUS_ERROR)));
                    ErrorReporter.reportCode(ErrorCodes.HTTP_STATUS_ERROR, statusText);
                }
            }
        };

        call.enqueue(hcb);
    }

    public void enqueueStub(String url, Callback callback){

    }

    public void enqueueStubB(String url, Callback callback){

    }
}
