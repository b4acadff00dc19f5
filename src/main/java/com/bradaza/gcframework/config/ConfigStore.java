/*
 * Lazily created singleton that maps ConfigKeys names to fixed Chinese interface and error texts.
 * Every entry is put once in the private constructor, and after that the map is only read through
 * getValue. A key with no entry yields null.
 */
package com.bradaza.gcframework.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面及错误提示文本
 */
public class ConfigStore {
    private static ConfigStore instance;
    private final Map<String, String> values = new HashMap<>();

    private ConfigStore() {
        values.put(ConfigKeys.EMPTY_URL, "请求地址为空");
        values.put(ConfigKeys.REQUEST_FAILED, "网络请求失败");
        values.put(ConfigKeys.INVALID_RESPONSE, "返回数据解析失败");
        values.put(ConfigKeys.EMPTY_RESPONSE, "返回数据为空");
        values.put(ConfigKeys.HTTP_STATUS_ERROR, "网络请求状态异常");
        values.put(ConfigKeys.SDK_NOT_INIT_TITLE, "提示");
        values.put(ConfigKeys.SDK_NOT_INIT_MESSAGE, "SDK未初始化");
        values.put(ConfigKeys.CHANNEL_NOT_FOUND_MESSAGE, "未找到渠道");
        values.put(ConfigKeys.EXIT_DIALOG_TITLE, "退出游戏");
        values.put(ConfigKeys.EXIT_DIALOG_MESSAGE, "确定要退出游戏吗?");
        values.put(ConfigKeys.EXIT_CONFIRM_BUTTON, "确定");
        values.put(ConfigKeys.EXIT_CANCEL_BUTTON, "取消");
        values.put(ConfigKeys.DIALOG_WARNING_TITLE, "警告");
        values.put(ConfigKeys.WEB_LOAD_FAILED, "页面加载失败");
        // For example, String.format on this text with "gc_data_log" gives "表gc_data_log的自增序列已重置".
        values.put(ConfigKeys.SQLITE_RESET_SEQ_MSG, "表%s的自增序列已重置");
        values.put(ConfigKeys.WRITE_LOG_FILE_TYPE_ERROR_MSG, "日志类型错误");
        values.put(ConfigKeys.DIALOG_CANCEL_LOGOUT_MSG, "取消退出");
        values.put(ConfigKeys.STATUS_SUCCESS_MSG, "成功");
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot create two
     * instances.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Returns null for any key that was never put, and callers get no fallback text.
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
