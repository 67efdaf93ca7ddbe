/*
 * Serves Volley cache lookups from disk, choosing a source by the key's prefix. "local" keys read
 * or build an image thumbnail, and "video" keys read or build a video frame thumbnail. "http" keys
 * read bytes stored earlier by put, and any other key is read as a plain file path. Generated and
 * stored files are named by the hashed key from cacheFile, so get, put and remove for one key all
 * touch the same file. Every overridden Cache method is synchronized on the instance, so a
 * thumbnail build inside get holds up other calls until it finishes.
 */
package com.belrebex.component.volley.image;

import android.media.ThumbnailUtils;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.UrlKeyHelper;
import com.android.volley.Cache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskCache implements Cache {
    private final Map<String, Object> entries = new LinkedHashMap<>(16, 0.75f, true);

    public static String hashName(String str) {
        return UrlKeyHelper.hashKey(str);
    }

    /**
     * Returns null when no bytes were found or built, which Volley treats as a cache miss.
     */
    @Override
    public synchronized Cache.Entry get(String str) {
        byte[] bArr = null;
        if (str.startsWith("local")) {
            // key format: "local:<path>_<size>"
            String substring = str.substring(str.indexOf(":") + 1, str.length());
            String thumbnailPath = cacheFile(str).getAbsolutePath();
            bArr = FileUtils.readBytes(thumbnailPath);
            if (bArr == null) {
                // Splitting at the last "_" keeps paths that contain "_": "/sdcard/my_pic.jpg_200"
                // gives the path "/sdcard/my_pic.jpg" and the size "200". The key must contain "_"
                // and end in a number, or substring or Integer.valueOf throws.
                String substring2 = substring.substring(0, substring.lastIndexOf("_"));
                substring = substring.substring(substring.lastIndexOf("_") + 1, substring.length());
                // The one size is used as both width and height. A null result leaves bArr null.
                File thumbnailFile = ImageUtils.createThumbnail(MyApplication.getInstance(), substring2, thumbnailPath, Integer.valueOf(substring).intValue(), Integer.valueOf(substring).intValue());
                if (thumbnailFile != null) {
                    bArr = FileUtils.readBytes(thumbnailFile.getAbsolutePath());
                }
            }
        } else if (str.startsWith("video")) {
            String videoPath = str.substring(str.indexOf(":") + 1, str.length());
            String absolutePath = cacheFile(str).getAbsolutePath();
            bArr = FileUtils.readBytes(absolutePath);
            if (bArr == null) {
                // On a miss, a frame from the video is saved at quality 100 to the hashed path and
                // read back, so the next lookup for this key reads that file directly.
                FileUtils.saveBitmap(absolutePath, ThumbnailUtils.createVideoThumbnail(videoPath, 1), 100);
                bArr = FileUtils.readBytes(absolutePath);
            }
        } else if (str.startsWith("http")) {
            bArr = FileUtils.readBytes(cacheFile(str).getAbsolutePath());
        } else {
            // Keys without a known prefix are read as file paths as given, not hashed.
            bArr = FileUtils.readBytes(str);
        }
        if (bArr != null) {
            Cache.Entry entry = new Cache.Entry();
            entry.data = bArr;
            entry.ttl = Long.MAX_VALUE;
            entry.softTtl = Long.MAX_VALUE;
            return entry;
        }
        return null;
    }

    /**
     * The same key always maps to the same file name in the cache directory.
     */
    public File cacheFile(String str) {
        return new File(FileCleaner.getCachePath(MyApplication.getInstance()), hashName(str));
    }

    /**
     * Network results ("http" keys) are written to their cache file so later lookups find them on
     * disk; local and video keys already live on disk.
     */
    @Override
    public synchronized void put(String str, Cache.Entry entry) {
        if (str.startsWith("http") && entry != null && entry.data != null) {
            // An IOException is only printed, so a failed write shows up later as a miss in get.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(cacheFile(str))) {
                out.write(entry.data);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void initialize() {
        // getCachePath creates the directory.
        FileCleaner.getCachePath(MyApplication.getInstance());
    }

    /**
     * Entries never expire here (both TTLs are MAX_VALUE), so there is nothing to mark stale.
     */
    @Override
    public synchronized void invalidate(String str, boolean fullExpire) {
    }

    @Override
    public synchronized void remove(String str) {
        // Only the hashed cache file is deleted. Source images, videos and plain-path keys are
        // never under that name, so they stay.
        cacheFile(str).delete();
    }

    @Override
    public synchronized void clear() {
    }
}
