/*
 * Computes the MD5 hex string of the app's first signing certificate through the package manager,
 * returning an empty string when no signature is present or any lookup step throws.
 */
package com.bradaza.gcframework.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bradaza.gcframework.utils.Md5Util;

/**
 * 应用签名证书的MD5, 没有签名时为空串
 */
public class PackageSignProvider {

    /**
     * Uses the older GET_SIGNATURES flag; only signatures[0] is hashed, so when several
     * certificates are present the rest do not affect the result.
     */
    @SuppressWarnings("deprecation")
    public static String getPackageSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return Md5Util.md5(info.signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }
}
