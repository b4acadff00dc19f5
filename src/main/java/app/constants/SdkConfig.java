/*
 * Shared constants for the framework: platform code, database action names, log record types, on
 * and off switch values, and limits for log sending and request attempts.
 */
package app.constants;

/**
 * 框架常量
 */
public class SdkConfig {
    public static final String FRAMEWORK_NAME = "GCFramework";
    public static final String FRAMEWORK_VERSION = "1.0.0";
    // 平台类型: 1 Android
    public static final int PLATFORM_CODE = 1;
    // 16位AES密钥: 日志上报用 SECRET_ONE, 接口请求用 SECRET_TWO
    public static final String SECRET_ONE = "gcXroNdtjne01Bqo";
    public static final String SECRET_TWO = "gcRnmSiimkj16Efc";
    // 数据库操作类型
    public static final String ACTION_INSERT = "insert";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_UPDATE = "update";
    // 日志类型
    public static final String TYPE_DATA = "data";
    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_PACKAGE = "package";
    // 开关状态
    public static final String STATUS_ON = "1";
    public static final String STATUS_OFF = "0";
    // 日志上报线程池大小
    public static final int LOG_SEND_POOL_SIZE = 3;
    // 自增id超过此数且表为空时重置
    public static final int MAX_RECORD_COUNT = 1000;
    // 接口请求次数(含首次)
    public static final int MAX_POST_ATTEMPTS = 2;
}
