/*
 * Resolves the app's storage directories and performs plain file operations. The named folders sit
 * under a base directory, external when storage is mounted and internal otherwise, and getDir
 * creates each folder when first asked for. The remaining helpers delete recursively, map
 * extensions to MIME types, read whole files or byte ranges and copy files. Read and copy failures
 * are printed and reported as null or false rather than thrown.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 应用文件目录与文件读写、删除
 */
public class FileCleaner {

    // ---------------- 目录 ----------------

    /**
     * 外部存储可用时用应用的外部文件目录，否则用内部文件目录
     */
    private static File getBaseDir(Context context) {
        File dir = null;
        // getExternalFilesDir may return null even when storage is mounted, so the null check
        // below covers both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static String getDir(Context context, String name) {
        File dir = new File(getBaseDir(context), name);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片缓存目录
     */
    public static String getCachePath(Context context) {
        // Prefers the external cache and uses the internal cache when that is null, then adds an
        // image folder.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 相册照片的本地缓存文件：哈希值加文件名
     */
    public static String getCachePath(Context context, String name, String hash) {
        // The file name is the hash, an underscore and the name: hash ab12 with name IMG.jpg gives
        // album/ab12_IMG.jpg. Only the album folder is created, not the file.
        return new File(getDir(context, "album"), hash + "_" + name).getAbsolutePath();
    }

    public static String getCachedFilePath(Context context, String name, String hash) {
        // Same path as getCachePath with name and hash.
        return getCachePath(context, name, hash);
    }

    public static String getInternalCachePath(Context context) {
        // Unlike the getDir folders, this folder is not created here.
        return new File(context.getFilesDir(), "cache").getAbsolutePath();
    }

    public static File getCrashFile(Context context) {
        // Only the path is built; the file is not created.
        return new File(context.getFilesDir(), "crash.log");
    }

    public static String getDataDirPath(Context context) {
        // The data folder is not created here.
        return new File(getBaseDir(context), "data").getAbsolutePath();
    }

    public static File getExternalCacheDir(Context context) {
        // Can be null when external storage is unavailable.
        return context.getExternalCacheDir();
    }

    public static String getDirectory(Context context) {
        return getDir(context, "download");
    }

    public static String getFileDir(Context context) {
        return getDir(context, "file");
    }

    public static String getSaveDir(Context context) {
        // Uses the standard pictures folder name inside the app's base directory, not the shared
        // public folder.
        return getDir(context, Environment.DIRECTORY_PICTURES);
    }

    public static String getPictureDir(Context context) {
        return getDir(context, "picture");
    }

    public static String getConfigDir(Context context) {
        return getDir(context, "config");
    }

    public static File createTempFile(Context context) {
        // Names the file by the current time in milliseconds; the file is not created.
        return new File(getPictureDir(context), "tmp_" + System.currentTimeMillis() + ".jpg");
    }

    public static File getCameraFile(Context context) {
        return new File(getPictureDir(context), "camera_" + System.currentTimeMillis() + ".jpg");
    }

    // ---------------- 文件 ----------------

    /**
     * 删除文件或整个目录
     */
    public static void delete(String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete does not remove a directory that still
        // has entries.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the folder cannot be listed; the folder itself is still
            // tried.
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // Uses the last dot: a.tar.gz gives gz, a name with no dot gives an empty string, and a
        // trailing dot also gives an empty string.
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    public static String getMimeType(String path) {
        // Lowercasing lets PHOTO.JPG match the lowercase map and fallback keys.
        String extension = getExtension(path).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The fallback table is used only when the platform map has no type for the extension, and
        // anything not in it becomes application/octet-stream.
        if (type == null) {
            switch (extension) {
                case "jpg":
                case "jpeg":
                    return "image/jpeg";
                case "png":
                    return "image/png";
                case "gif":
                    return "image/gif";
                case "mp4":
                    return "video/mp4";
                default:
                    return "application/octet-stream";
            }
        }
        return type;
    }

    public static String getMimeType(File file) {
        return getMimeType(file.getName());
    }

    /**
     * 文件不存在或读失败时返回 null
     */
    public static byte[] readBytes(String path) {
        return FileUtils.readBytes(path);
    }

    /**
     * 从 off 开始读至多 size 个字节
     */
    public static byte[] readChunk(long off, File file, int size) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // An offset at or beyond the file's end gives an empty array, not null, so callers can
            // tell the end of the file from a read failure.
            long remain = raf.length() - off;
            if (remain <= 0) {
                return new byte[0];
            }
            // A file of 1000 bytes read from offset 900 with size 256 gives 100 bytes. The int
            // cast holds because the minimum never exceeds size.
            byte[] data = new byte[(int) Math.min(size, remain)];
            raf.seek(off);
            raf.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            // Null here means an I/O failure, unlike the empty array for a read past the end.
            return null;
        } finally {
            FileUtils.closeQuietly(raf);
        }
    }

    public static Bitmap decodeBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Fresco 磁盘缓存的键
     */
    public static String toCacheKey(Uri uri) {
        // The key is the uri's full string form.
        return uri.toString();
    }

    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing parent folders of dst are created before it is opened.
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing dst, so the copy replaces its contents.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Returns true only after every byte read has been written.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or not.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }
}
