/*
 * Sends reports asynchronously by passing a CrashReportTask to GCThreadUtil.execute with a first
 * argument of 1. reportCode sends the given code tagged "code", and reportError sends code 0
 * tagged "error".
 */
package com.bradaza.gcframework.helper;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.bradaza.gcframework.task.CrashReportTask;
import com.bradaza.gcframework.utils.GCThreadUtil;

public class ErrorReporter {

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static void reportCode(int code, String msg) {
		GCThreadUtil.execute(1, new CrashReportTask(code, msg, "code"));
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static void reportError(String msg) {
		GCThreadUtil.execute(1, new CrashReportTask(0, msg, "error"));
	}
}
