package com.bradaza.gcframework.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.constants.StringTypeAdapter;

public class GsonFactory {
	public static Gson createGson() {
		return new GsonBuilder()
				// 启用复杂 map key 的序列化
				.enableComplexMapKeySerialization()
				// 序列化的过程中 null 值也要解析
				.serializeNulls()
				// 宽松解析
				.setLenient()
				// 关闭 html 转义
				.disableHtmlEscaping()
				// 为 String 类型注册自定义适配器
				.registerTypeAdapter(String.class, new StringTypeAdapter()).create();
	}
}
