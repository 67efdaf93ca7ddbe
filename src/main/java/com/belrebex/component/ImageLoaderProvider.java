package com.belrebex.component;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.belrebex.component.volley.image.DiskCache;
import com.belrebex.component.volley.image.ImageLoader;

/**
 * 图片加载器：磁盘缓存 + 内存缓存 + 网络
 */
public class ImageLoaderProvider {

    private static ImageLoaderProvider instance;

    private ImageLoader imageLoader;

    private ImageLoaderProvider() {
        RequestQueue requestQueue = new RequestQueue(new DiskCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new MemoryCache());
    }

    public static synchronized ImageLoaderProvider getInstance() {
        if (instance == null) {
            instance = new ImageLoaderProvider();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private static class MemoryCache implements ImageLoader.ImageCache {

        private final LruCache<String, Bitmap> cache =
                new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };

        @Override
        public Bitmap getBitmap(String str) {
            return cache.get(str);
        }

        @Override
        public void putBitmap(String str, Bitmap bitmap) {
            cache.put(str, bitmap);
        }
    }
}
