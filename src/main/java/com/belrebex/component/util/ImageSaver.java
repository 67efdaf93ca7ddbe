/*
 * Delegates JPEG saving to FileUtils.saveBitmap, giving false for a null bitmap or a failed write.
 */
package com.belrebex.component.util;

import android.graphics.Bitmap;

public class ImageSaver {

    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        return FileUtils.saveBitmap(path, bitmap, quality);
    }
}
