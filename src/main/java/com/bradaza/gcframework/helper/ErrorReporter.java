package com.bradaza.gcframework.helper;

import android.os.Build;
import android.support.annotation.RequiresApi;

public class ErrorReporter {

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static void reportCode(int code, String msg) {
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public static void reportError(String msg) {
	}
}
