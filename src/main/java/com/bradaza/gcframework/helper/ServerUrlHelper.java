/*
 * Builds server endpoint strings from a base and a backup address by appending fixed path
 * suffixes, and stores them in public static fields for other code to read. init must run first:
 * until then every field is null and every getter below returns null.
 */
package com.bradaza.gcframework.helper;

/**
 * 游戏服务器地址, SDK初始化时由渠道配置设置.
 * URL_A..URL_N 为主地址, URL_O..URL_X 为备用地址上的相同路径(A->O, B->P ... J->X)
 */
public class ServerUrlHelper {
    /**
     * Primary endpoints: base plus a suffix from /a through /n.
     */
    public static String URL_A, URL_B, URL_C, URL_D, URL_E, URL_F, URL_G, URL_H, URL_I, URL_J, URL_K, URL_L, URL_M, URL_N;
    /**
     * Backup endpoints: backup plus /a through /j, so URL_O pairs with URL_A up to URL_X with
     * URL_J; URL_K to URL_N have no backup counterpart.
     */
    public static String URL_O, URL_P, URL_Q, URL_R, URL_S, URL_T, URL_U, URL_V, URL_W, URL_X;
    private static String baseUrl;

    /**
     * Plain string concatenation with no checks: a null base yields text starting "null/", and a
     * base ending in a slash gives a double slash such as "//a".
     */
    public static void init(String base, String backup) {
        baseUrl = base;
        URL_A = base + "/a";
        URL_B = base + "/b";
        URL_C = base + "/c";
        URL_D = base + "/d";
        URL_E = base + "/e";
        URL_F = base + "/f";
        URL_G = base + "/g";
        URL_H = base + "/h";
        URL_I = base + "/i";
        URL_J = base + "/j";
        URL_K = base + "/k";
        URL_L = base + "/l";
        URL_M = base + "/m";
        URL_N = base + "/n";
        URL_O = backup + "/a";
        URL_P = backup + "/b";
        URL_Q = backup + "/c";
        URL_R = backup + "/d";
        URL_S = backup + "/e";
        URL_T = backup + "/f";
        URL_U = backup + "/g";
        URL_V = backup + "/h";
        URL_W = backup + "/i";
        URL_X = backup + "/j";
    }

    public static String getUrlR() {
        return baseUrl;
    }

    /**
     * Derived from baseUrl alone; the backup address plays no part in this or the getters below.
     */
    public static String getUrlW() {
        return baseUrl == null ? null : baseUrl + "/w";
    }

    public static String getDataLogDir() {
        return baseUrl == null ? null : baseUrl + "/log/data";
    }

    public static String getCrashLogDir() {
        return baseUrl == null ? null : baseUrl + "/log/crash";
    }

    public static String getPackageDir() {
        return baseUrl == null ? null : baseUrl + "/log/package";
    }
}
