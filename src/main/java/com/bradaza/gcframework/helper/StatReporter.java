package com.bradaza.gcframework.helper;

import com.bradaza.gclibs.gcson.JsonObject;

public class StatReporter {
	
	public static void report(boolean newbie, String pid, JsonObject data){
	}
}
