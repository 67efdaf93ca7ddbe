/*
 * Reads whole files into byte arrays and writes bitmaps as JPEG files, reporting an I/O failure as
 * null or false instead of throwing. Both I/O methods close their stream in finally through
 * closeQuietly, which ImageUtils and UrlKeyHelper also call.
 */
package com.belrebex.component.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 文件不存在或读失败时返回 null
     */
    public static byte[] readBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // A directory and a missing path both fail isFile, so both give null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length only presizes the buffer; the loop still reads until end of stream,
            // so the whole file is copied even if its size differs from that hint.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 以 JPEG 保存，成功返回 true
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // Missing parent directories are created first; the mkdirs result is not checked, so a
            // failure shows up as an IOException from FileOutputStream and gives false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // The result is compress's own success flag; quality goes straight to Bitmap.compress
            // as the JPEG quality.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Closes a possibly null stream and swallows the close error, so in a finally block a close
     * failure never replaces the method's result.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
