/*
 * Decides whether a channel can be used. It first checks that the channel properties resource
 * loads. It then takes the first entry of channelList from the global channel config, formats it
 * into a class name, and returns true only if Class.forName finds that class.
 */
package com.bradaza.gcframework.helper;

import com.bradaza.gcframework.config.ConfigConstants;
import com.bradaza.gcframework.global.GCGlobalConfig;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelChecker {

	public boolean isChannelAvailable() {
		boolean result = false;

		if (hasConfigResource()) {
			// 获取渠道配置
			JsonObject channelConfig = GCGlobalConfig.getInstance().getChannelConfig();
			GCLogUtil.logInfo("channelConfig:" + channelConfig);

			// Only the first comma-separated entry is checked: for "a,b" the class name is built
			// from "a" alone.
			String[] channelParams = channelConfig.get("channelList").getAsString().split(",");

			if (channelParams.length > 0) {
				String channel = channelParams[0];
				String channelClass = String.format(ConfigConstants.CHANNEL_CLASS_FORMAT, channel);

				try {
					Class.forName(channelClass);
					result = true;
				} catch (ClassNotFoundException e) {

				}
			}
		}

		return result;
	}

	private boolean hasConfigResource() {
		boolean result = false;
		Properties channelConfig = new Properties();
		// A missing resource gives a null stream, so load throws, the Exception branch catches it,
		// and the method returns false.
		try (InputStream in = getClass().getResourceAsStream(ConfigConstants.CHANNEL_CONFIG_PATH)) {
			channelConfig.load(in);
			result = true;
		} catch (IOException e) {

		} catch (Exception e) {

		}

		return result;
	}
}
