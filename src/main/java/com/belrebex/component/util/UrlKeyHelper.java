/*
 * Computes MD5 digests as lowercase hex, of strings such as URLs and cache keys and of file
 * contents, and builds cache file names from URLs. md5, digest, toKey, hashUrl and hashKey all
 * give the same result.
 */
package com.belrebex.component.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class UrlKeyHelper {

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Text is hashed as UTF-8, so the same string always gives the same 32-character key.
            return toHex(md.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // A null str throws NullPointerException inside the try, so it also ends up wrapped
            // here.
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String str) {
        return md5(str);
    }

    public static String toKey(String str) {
        return md5(str);
    }

    public static String hashUrl(String url) {
        return md5(url);
    }

    public static String hashKey(String key) {
        return md5(key);
    }

    /**
     * 由 URL 得到的本地文件名：URL 的摘要加上原扩展名
     */
    public static String getFileName(String url) {
        // getLastPathSegment is null for a URL with no path segments, which gives no extension.
        String path = android.net.Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A URL whose last segment is pic.png gives the 32-digit hash plus .png; a query string is
        // not in the path segment, so it never changes the extension.
        return md5(url) + (dot >= 0 ? path.substring(dot) : "");
    }

    /**
     * Reads the file in 8 KB blocks so large files are hashed without loading them whole; an
     * unreadable file gives null.
     */
    public static String getFileHash(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; masking with 0xF drops the sign of
            // negative bytes, so byte -1 gives ff.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
