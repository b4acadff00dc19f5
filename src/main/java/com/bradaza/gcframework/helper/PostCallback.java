/*
 * Handles the result of an asynchronous OkHttp POST whose response body is encrypted. The body is
 * decrypted with the stored key and validated, then passed to onSuccess, or the caller gets
 * onFailed with an ErrorUtil result. A failed call is posted again with the same body and a retry
 * counter in the request tag, until GameCookieJar.getMaxRetry is reached. The silent flag stops
 * every ErrorReporter report but never the callback to the caller.
 */
package com.bradaza.gcframework.helper;

import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.config.ConfigManager;
import app.constants.MessageKeys;
import app.constants.SdkConfig;
import app.constants.StatusCode;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.global.GCGlobalGame;
import com.bradaza.gcframework.utils.CipherUtil;
import com.bradaza.gcframework.utils.ErrorUtil;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.ResponseValidator;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class PostCallback implements Callback {
	final GameCookieJar owner;
	final String url;
	final RequestBody body;
	final GCHttpResultCallback callback;
	final boolean silent;
	/**
	 * Key passed to CipherUtil.decrypt for each 200 response body.
	 */
	final String key;

	PostCallback(final GameCookieJar gameCookieJar, final String requestUrl, final RequestBody requestBody,
			final GCHttpResultCallback httpResultCallback, final boolean mute, final String secKey) {
		this.owner = gameCookieJar;
		this.url = requestUrl;
		this.body = requestBody;
		this.callback = httpResultCallback;
		this.silent = mute;
		this.key = secKey;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The tag must be an Integer attempt count. With tag 0 and a limit of 2, three posts are
		// made before onFailed: 0<2 and 1<2 retry, and 2<2 stops.
		int count = (int) call.request().tag();
		if (count < GameCookieJar.getMaxRetry(owner)) {
			// The retry rebuilds the gameVersion and packageSign headers from the current global
			// state and reuses the stored RequestBody.
			Request request = new Request.Builder().url(url).tag(count + 1).post(body)
					.addHeader("gameVersion", GCGlobalGame.getInstance().getGameVersion())
					.addHeader("packageSign",
							GameHttpClient.getPackageSign(GCGlobalConfig.getInstance().getActivityContext()))
					.build();
			GameCookieJar.getClient(owner).newCall(request).enqueue(this);
		} else {
			// 重试次数用尽
			callback.onFailed(ErrorUtil.buildResult(StatusCode.PAY_SUCCESS,
					ConfigManager.getInstance().getValue(MessageKeys.NETWORK_ERROR_MSG)));
			// 打印异常日志
			GCLogUtil.logException(e);
			if (!silent) {
				ErrorReporter.reportCode(StatusCode.PAY_SUCCESS,
						ErrorUtil.describe(e) + "|" + ConfigManager.getInstance().getValue(MessageKeys.NETWORK_ERROR_MSG)
								+ "|" + url);
			}

		}
	}

	@Override
	public void onResponse(Call call, Response response) {

		if (response.code() == 200) {
			String requestBody = "";
			try {
				// Any exception while reading, not just IOException, becomes a parse failure and
				// ends the call here.
				requestBody = response.body().string();
			} catch (Exception e) {
				GCLogUtil.logCaught(SdkConfig.FRAMEWORK_NAME, e);
				callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_AVAILABLE,
						ConfigManager.getInstance().getValue(MessageKeys.RESULT_PARSE_MSG)));
				if (!silent) {
					ErrorReporter.reportError(ErrorUtil.describe(e) + "|"
							+ ConfigManager.getInstance().getValue(MessageKeys.NETWORK_ERROR_MSG) + "|" + url);
				}
				return;
			}
			if (requestBody != "" && requestBody.length() > 0) {
				try {
					// If decrypt throws, the catch below handles it the same way as an invalid
					// body.
					String decryptedBody = CipherUtil.decrypt(key, requestBody);

					GCLogUtil.logInfo(url, decryptedBody);
					if (ResponseValidator.isValid(decryptedBody)) {
						callback.onSuccess(decryptedBody);
					} else {
						callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_AVAILABLE, ConfigManager.getInstance().getValue(MessageKeys.RESULT_PARSE_MSG)));
						if (!silent) {
							// The report carries the raw, still encrypted body, not the decrypted
							// text.
							ErrorReporter.reportError("requestBody:" + requestBody + "|" + url);
						}
					}

				} catch (Exception e) {
					callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_AVAILABLE, ConfigManager.getInstance().getValue(MessageKeys.RESULT_PARSE_MSG)));
					e.printStackTrace();
					if (!silent) {
						ErrorReporter.reportError(ErrorUtil.describe(e) + "|requestBody:" + requestBody + "|" + url);
					}
				}
			} else {
				// The same built result goes to the caller and, with the url appended, to the
				// report.
				String fatalMsg = ErrorUtil.buildResult(StatusCode.UPDATE_REQUIRED, ConfigManager.getInstance().getValue(MessageKeys.RESULT_EMPTY_MSG));
				callback.onFailed(fatalMsg);
				if (!silent) {
					ErrorReporter.reportCode(StatusCode.PAY_UNKNOWN, fatalMsg + "|" + url);
				}
			}
		} else {
			// A non-200 code is passed through as the caller's result code, while the report uses
			// PAY_PENDING.
			String errorMsg = response.code() + "|" + response.message() + "|" + url;
			response.close();
			GCLogUtil.logError(SdkConfig.FRAMEWORK_NAME, errorMsg);
			callback.onFailed(ErrorUtil.buildResult(response.code(),
					ConfigManager.getInstance().getValue(MessageKeys.NETWORK_RESULT_ERROR_MSG)));
			if (!silent) {
				ErrorReporter.reportCode(StatusCode.PAY_PENDING, errorMsg);
			}
		}
	}
}
