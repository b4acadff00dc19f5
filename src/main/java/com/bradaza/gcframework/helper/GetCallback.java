/*
 * Handles the result of an asynchronous OkHttp GET. A failed call is sent again with a retry
 * counter in the request tag, until the limit from GameCookieJar.getMaxRetry is reached. A
 * response ends in onSuccess with the raw body, or in onFailed with a result built by ErrorUtil.
 * Each failure that reaches the caller is also sent to ErrorReporter.
 */
package com.bradaza.gcframework.helper;

import com.bradaza.gcframework.callback.GCHttpResultCallback;
import com.bradaza.gcframework.config.ConfigManager;
import app.constants.MessageKeys;
import app.constants.SdkConfig;
import app.constants.StatusCode;
import com.bradaza.gcframework.utils.ErrorUtil;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.bradaza.gcframework.utils.ResponseValidator;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

class GetCallback implements Callback {

	final GameCookieJar owner;
	final String url;
	final GCHttpResultCallback callback;

	GetCallback(final GameCookieJar gameCookieJar, final String requestUrl, final GCHttpResultCallback resultCallback) {
		this.owner = gameCookieJar;
		this.url = requestUrl;
		this.callback = resultCallback;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The tag must be an Integer attempt count, or this cast throws. If the first request has
		// tag 0 and the limit is 3, tags 0 to 3 are tried, four calls in all, before onFailed.
		int count = (int) call.request().tag();
		if (count < GameCookieJar.getMaxRetry(owner)) {
			Request request = new Request.Builder()
					.url(url)
					.tag(count + 1)
					.build();
			// Enqueues this same callback again, so the url and the result callback carry over to
			// the retry.
			GameCookieJar.getClient(owner).newCall(request).enqueue(this);

		} else {
			callback.onFailed(ErrorUtil.buildResult(StatusCode.PAY_SUCCESS,
					ConfigManager.getInstance().getValue(MessageKeys.NETWORK_ERROR_MSG)));
			// 打印异常日志
			GCLogUtil.logException(e);
			ErrorReporter.reportCode(StatusCode.PAY_SUCCESS,
					ErrorUtil.describe(e) + "|" + ConfigManager.getInstance().getValue(MessageKeys.NETWORK_ERROR_MSG)
							+ "|" + url);
		}
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		GCLogUtil.logInfo(response);
		if (response.code() == 200) {
			String requestBody = "";
			try {
				requestBody = response.body().string();
			} catch (IOException e) {
				GCLogUtil.logCaught(SdkConfig.FRAMEWORK_NAME, e);
				callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_AVAILABLE,
						ConfigManager.getInstance().getValue(MessageKeys.RESULT_PARSE_MSG)));
				ErrorReporter.reportError(ErrorUtil.describe(e) + "|"
						+ ConfigManager.getInstance().getValue(MessageKeys.NETWORK_ERROR_MSG) + "|" + url);
				// Without this return, requestBody would still be "" and the empty-body branch
				// would also fire.
				return;
			}
			// Only a non-empty body that passes ResponseValidator reaches onSuccess. An empty body
			// gives the caller UPDATE_REQUIRED and gives ErrorReporter PAY_UNKNOWN.
			if (requestBody != "" && requestBody.length() > 0) {
				try {
					if (ResponseValidator.isValid(requestBody)) {
						callback.onSuccess(requestBody);
					} else {
						callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_AVAILABLE,
								ConfigManager.getInstance().getValue(MessageKeys.RESULT_PARSE_MSG)));
						ErrorReporter.reportError("requestBody:" + requestBody + "|" + url);
					}

				} catch (Exception e) {
					callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_AVAILABLE,ConfigManager.getInstance().getValue(MessageKeys.RESULT_PARSE_MSG)));
					ErrorReporter.reportError("requestBody:" + requestBody + "|" + url);
				}
			} else {
				callback.onFailed(ErrorUtil.buildResult(StatusCode.UPDATE_REQUIRED, ConfigManager.getInstance().getValue(MessageKeys.RESULT_EMPTY_MSG)));
				ErrorReporter.reportCode(StatusCode.PAY_UNKNOWN, ConfigManager.getInstance().getValue(MessageKeys.RESULT_EMPTY_MSG) + "|" + url);
			}
		} else {
			// The message is built before close. The status code can still be read afterwards, and
			// close releases the unread response.
			String errorMsg = response.code() + "|" + response.message() + "|" + url;
			response.close();
			GCLogUtil.logError(SdkConfig.FRAMEWORK_NAME, errorMsg);

			callback.onFailed(ErrorUtil.buildResult(response.code(),
					ConfigManager.getInstance().getValue(MessageKeys.NETWORK_RESULT_ERROR_MSG)));

			ErrorReporter.reportCode(StatusCode.PAY_PENDING, errorMsg);
		}
	}
}
