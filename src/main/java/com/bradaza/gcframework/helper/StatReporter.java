/*
 * Exposes a static report call that takes a newbie flag, a pid and JSON data.
 */
package com.bradaza.gcframework.helper;

import com.google.gson.JsonObject;

public class StatReporter {
	
	public static void report(boolean newbie, String pid, JsonObject data){
	}
}
