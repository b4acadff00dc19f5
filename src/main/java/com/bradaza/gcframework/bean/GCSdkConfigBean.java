/*
 * Holds SDK settings as plain String fields with getters only; there are no setters or constructor
 * arguments, so the values must be filled in by some mechanism outside this class.
 */
package com.bradaza.gcframework.bean;

/**
 * 服务器下发的SDK配置
 */
public class GCSdkConfigBean {
    /**
     * The flags are kept as text rather than booleans, so callers compare strings and nothing is
     * parsed here.
     */
    private String enableLogin;
    private String loginDisableMsg;
    private String enableShowAD;
    private String adParams;
    private String enableLog;
    private String questionnaireUrl;

    public String getEnableLogin() {
        return enableLogin;
    }

    public String getLoginDisableMsg() {
        return loginDisableMsg;
    }

    public String getEnableShowAD() {
        return enableShowAD;
    }

    public String getAdParams() {
        return adParams;
    }

    public String getEnableLog() {
        return enableLog;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }
}
