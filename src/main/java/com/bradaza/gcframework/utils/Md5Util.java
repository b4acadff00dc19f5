/*
 * Computes MD5 digests and renders them as 32-character lowercase hex, from either text or raw
 * bytes.
 */
package com.bradaza.gcframework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 返回 UTF-8 字节的 32 位小写十六进制 MD5
     */
    public static String md5(String text) {
        // String.valueOf turns a null String into the text "null", so such a call hashes those
        // four characters instead of throwing.
        return md5(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
    }

    /**
     * 返回字节的 32 位小写十六进制 MD5
     */
    public static String md5(byte[] data) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each byte yields two characters, high nibble first: byte 0xA3 gives 'a' then
                // '3'. Masking with 0x0f discards the sign extension the shift brings in for
                // negative bytes.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Java runtimes are required to support MD5, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
