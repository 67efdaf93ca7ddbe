/*
 * Prepares images: reads EXIF rotation, decodes files shrunk to fit a box, turns them upright and
 * saves them as JPEG thumbnails or compressed copies, and downloads bitmaps over HTTP.
 * compressImage chains UriUtils path lookup, getExifRotation, decodeSampled, rotateBitmap and
 * FileUtils.saveBitmap, naming the output by the MD5 of cacheKey so the same source and width map
 * to the same file. getImage runs download on BackgroundExecutor and blocks its caller until that
 * finishes or times out.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.belrebex.component.thread.BackgroundExecutor;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ImageUtils {

    /**
     * 压缩缓存的键：路径加最大边长
     */
    public static String cacheKey(String path, int size) {
        return path + "_" + size;
    }

    /**
     * 照片的 EXIF 旋转角度（0/90/180/270）。uri 不为空时从 uri 读取，否则读 path
     */
    public static int getExifRotation(Context context, String path, Uri uri) {
        // Only the uri branch opens a stream, which finally closes; the path branch lets
        // ExifInterface open the file itself.
        InputStream in = null;
        try {
            ExifInterface exif;
            if (uri != null) {
                in = context.getContentResolver().openInputStream(uri);
                exif = new ExifInterface(in);
            } else {
                exif = new ExifInterface(path);
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped and transposed orientations also land here and count as 0.
                    return 0;
            }
        } catch (Exception e) {
            // Any failure to open or parse, such as a missing file or a non-JPEG, is treated as no
            // rotation.
            return 0;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * 按 2 的幂缩小采样解码，使宽高不超过 maxWidth x maxHeight 的两倍以内
     */
    public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The sampled bitmap can still be up to twice the box, so it is scaled to fit exactly:
        // 4000x3000 into 1000x1000 samples at 2 to 2000x1500, then scale 0.5 gives 1000x750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            // Math.max(1, ...) stops a very thin image from rounding to a zero dimension, which
            // createScaledBitmap rejects.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object, so the source is recycled only when a
            // new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Doubles the sample while both halved dimensions still reach the limits, so the decode stays
     * at least as large as the box in both axes; 3000x500 into 1000x1000 stays at 1 because 500 is
     * already below 1000.
     */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Gives back the input for 0 degrees or null; otherwise returns a filtered, rotated bitmap and
     * does not recycle the source.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * JPEG 质量：原图大于限定尺寸时压得多一些
     */
    public static int getQuality(Bitmap bitmap, int size) {
        // A 1080x720 bitmap with size 1080 gets 80, while 1000x700 gets 90.
        return Math.max(bitmap.getWidth(), bitmap.getHeight()) >= size ? 80 : 90;
    }

    /**
     * 生成 width x height 的居中裁剪缩略图并保存到 dst，失败返回 null
     */
    public static File createThumbnail(Context context, String src, String dst, int width, int height) {
        // Decoding into the box fits the whole image inside it; extractThumbnail then scales and
        // centre-crops it to exactly width x height.
        Bitmap bitmap = decodeSampled(src, width, height);
        if (bitmap == null) {
            return null;
        }
        // Decoded bitmaps ignore the EXIF orientation, so it is applied by hand before cropping.
        bitmap = rotateBitmap(bitmap, getExifRotation(context, src, null));
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        boolean saved = FileUtils.saveBitmap(dst, thumbnail, 90);
        return saved ? new File(dst) : null;
    }

    /**
     * 把选中的图片压缩到 maxWidth x maxHeight 以内，保存到图片目录；失败返回 null
     */
    public static File compressImage(Context context, Uri uri, int maxWidth, int maxHeight) {
        String path = UriUtils.getPathFromUri(context, uri);
        if (path == null) {
            return null;
        }
        int rotation = getExifRotation(context, path, null);
        // For 90 or 270 degrees the box is swapped so the image fits after rotation: a 1080x1920
        // box with a 90-degree photo decodes into 1920x1080, which turns into 1080x1920.
        boolean swap = rotation == 90 || rotation == 270;
        Bitmap bitmap = decodeSampled(path, swap ? maxHeight : maxWidth, swap ? maxWidth : maxHeight);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotateBitmap(bitmap, rotation);
        // The name depends on path and maxWidth only, so compressing the same file at the same
        // width again overwrites one file whatever maxHeight is.
        File file = new File(FileCleaner.getPictureDir(context), UrlKeyHelper.hashUrl(cacheKey(path, maxWidth)) + ".jpg");
        // Quality compares the rotated bitmap's longer side with maxWidth.
        return FileUtils.saveBitmap(file.getAbsolutePath(), bitmap, getQuality(bitmap, maxWidth)) ? file : null;
    }

    /**
     * 下载网络图片。网络请求在后台线程执行，本方法等待其结果（至多 15 秒）；失败返回 null
     */
    public static Bitmap getImage(String url) {
        // FutureTask wraps download so its result can be awaited with a timeout.
        FutureTask<Bitmap> task = new FutureTask<>(() -> download(url));
        BackgroundExecutor.execute(task);
        try {
            // Blocks the calling thread for up to 15 seconds; on timeout, interruption or a
            // failure in the task it returns null, while the download itself keeps running on the
            // executor.
            return task.get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Connect and read each time out after 10 seconds; decodeStream gives null for data that is
     * not an image, and any exception also gives null.
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed before the connection is disconnected.
            FileUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
