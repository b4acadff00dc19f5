/*
 * File helpers over string paths that read and write whole files as UTF-8. They report failure
 * through return values instead of throwing: empty text for reads, false for writes and existence
 * checks, with caught exceptions logged at debug level.
 */
package com.bradaza.gcframework.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件读写(UTF-8)
 */
public class GCFileUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 文件是否存在
     */
    public static boolean exists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        try {
            // Also true for directories, not only for regular files.
            return new File(path).exists();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 读取整个文件; 失败返回 ""
     */
    public static String readFile(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks, but the whole file ends up in memory, so very large files are
            // limited by heap size.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps multi-byte characters that
            // straddle a chunk border intact.
            return new String(out.toByteArray(), UTF_8);
        } catch (Exception e) {
            GCLogUtil.debug(e);
            return "";
        }
    }

    /**
     * 写入(覆盖)文件, 必要时创建父目录; 成功返回 true
     */
    public static boolean writeFile(String path, String content) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // mkdirs can return false when the directory appeared meanwhile, for example created
            // by another thread, so existence is checked once more before giving up.
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                return false;
            }
            // false selects overwrite mode, truncating any previous contents.
            try (OutputStream out = new FileOutputStream(file, false)) {
                // null content writes an empty file rather than failing.
                out.write((content == null ? "" : content).getBytes(UTF_8));
                out.flush();
            }
            return true;
        } catch (Exception e) {
            GCLogUtil.debug(e);
            return false;
        }
    }
}
