/*
 * Integer error codes numbered consecutively from 1001 to 1008; EMPTY_RESPONSE_REPORT,
 * CHANNEL_NOT_FOUND and UPLOAD_ERROR have no key of the same name in ConfigKeys.
 */
package com.bradaza.gcframework.config;

public class ErrorCodes {
    public static final int EMPTY_URL = 1001;
    public static final int REQUEST_FAILED = 1002;
    public static final int INVALID_RESPONSE = 1003;
    public static final int EMPTY_RESPONSE = 1004;
    public static final int EMPTY_RESPONSE_REPORT = 1005;
    public static final int HTTP_STATUS_ERROR = 1006;
    public static final int CHANNEL_NOT_FOUND = 1007;
    public static final int UPLOAD_ERROR = 1008;
}
