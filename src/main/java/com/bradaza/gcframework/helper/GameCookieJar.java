/*
 * Keeps OkHttp cookies in memory, keyed by host name, and saves the whole map through
 * GCLibSaveDataUtils each time a response stores cookies.
 */
package com.bradaza.gcframework.helper;

import com.bradaza.gcframewroklib.GCLibSaveDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class GameCookieJar implements CookieJar {
	final GameHttpClient owner;
	HashMap<String, List<Cookie>> cookies;

	GameCookieJar(final GameHttpClient gameHttpClient) {
		this.owner = gameHttpClient;
		cookies = new HashMap<>();
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url) {
		List<Cookie> new_value = cookies.get(url.host());
		if (new_value == null) {
			new_value = new ArrayList<>();
		}
		return new_value;
	}

	@Override
	public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
		// Replaces the host's list instead of merging it, so a response that sets one cookie drops
		// the other cookies kept for that host.
		this.cookies.put(url.host(), cookies);
		GCLibSaveDataUtils.setSaveCookieData(this.cookies);
	}
}
