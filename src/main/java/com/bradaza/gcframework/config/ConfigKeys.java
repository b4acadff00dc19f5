/*
 * Key names for the texts held by ConfigStore. Each constant's value is its own name in lower
 * case, and the ConfigStore constructor puts a text for all eighteen keys, so a key added here
 * without a matching put makes getValue return null.
 */
package com.bradaza.gcframework.config;

/**
 * ConfigStore 中文本的键
 */
public class ConfigKeys {
    /**
     * The first five keys share their names with ErrorCodes constants, which pairs each of these
     * messages with a numeric code.
     */
    public static final String EMPTY_URL = "empty_url";
    public static final String REQUEST_FAILED = "request_failed";
    public static final String INVALID_RESPONSE = "invalid_response";
    public static final String EMPTY_RESPONSE = "empty_response";
    public static final String HTTP_STATUS_ERROR = "http_status_error";
    public static final String SDK_NOT_INIT_TITLE = "sdk_not_init_title";
    public static final String SDK_NOT_INIT_MESSAGE = "sdk_not_init_message";
    public static final String CHANNEL_NOT_FOUND_MESSAGE = "channel_not_found_message";
    public static final String EXIT_DIALOG_TITLE = "exit_dialog_title";
    public static final String EXIT_DIALOG_MESSAGE = "exit_dialog_message";
    public static final String EXIT_CONFIRM_BUTTON = "exit_confirm_button";
    public static final String EXIT_CANCEL_BUTTON = "exit_cancel_button";
    public static final String DIALOG_WARNING_TITLE = "dialog_warning_title";
    public static final String WEB_LOAD_FAILED = "web_load_failed";
    /**
     * The text for this key contains %s for a table name, so it has to be passed through
     * String.format before it is shown.
     */
    public static final String SQLITE_RESET_SEQ_MSG = "sqlite_reset_seq_msg";
    public static final String WRITE_LOG_FILE_TYPE_ERROR_MSG = "write_log_file_type_error_msg";
    public static final String DIALOG_CANCEL_LOGOUT_MSG = "dialog_cancel_logout_msg";
    public static final String STATUS_SUCCESS_MSG = "status_success_msg";
}
