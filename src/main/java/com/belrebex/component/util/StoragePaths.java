/*
 * Gives cache directory paths and loads an image into a Fresco SimpleDraweeView decoded at a
 * requested size. getUserCachePath comes from FileCleaner, getSystemCachePath is the app's
 * internal cache directory.
 */
package com.belrebex.component.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class StoragePaths {

    public static String getUserCachePath(Context context) {
        return FileCleaner.getCachePath(context);
    }

    public static String getSystemCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 按指定大小解码加载图片
     */
    public static void loadImage(SimpleDraweeView view, Uri uri, int width, int height) {
        // ResizeOptions has Fresco decode near width x height instead of full size, and passing
        // the old controller lets Fresco reuse it instead of building a new one.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .setOldController(view.getController())
                .build());
    }
}
