/*
 * Symmetric AES encryption for text: encrypt yields Base64 text as ASCII bytes and decrypt turns
 * that text back into a UTF-8 string, so the output of one feeds the other under the same key
 * string.
 */
package com.bradaza.gcframework.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密, 密文以 Base64 文本传输
 */
public class CipherUtil {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset US_ASCII = Charset.forName("US-ASCII");

    /**
     * 加密: 返回 Base64(NO_WRAP) 文本的 ASCII 字节
     */
    public static byte[] encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key is the UTF-8 bytes of the key string and must be 16, 24 or 32 bytes long or
            // init throws; a 16-character ASCII key, for example, gives AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP).getBytes(US_ASCII);
        } catch (Exception e) {
            // Every failure, a bad key included, is wrapped in an unchecked exception, whereas
            // decrypt lets checked exceptions through to its caller.
            throw new RuntimeException("encrypt failed", e);
        }
    }

    /**
     * 解密: Base64 文本 -> 明文(UTF-8)
     */
    public static String decrypt(String key, String base64Text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM));
        // trim drops leading and trailing whitespace, such as a trailing newline, before decoding.
        byte[] encrypted = Base64.decode(base64Text.trim(), Base64.DEFAULT);
        // A wrong key or altered text normally fails here with a padding error, which is thrown to
        // the caller.
        return new String(cipher.doFinal(encrypted), UTF_8);
    }
}
