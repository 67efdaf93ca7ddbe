/*
 * Builds one shared image loader backed by a bitmap memory cache, a disk cache and the network.
 * getInstance creates it on first call under the class lock: a Volley RequestQueue pairs DiskCache
 * with an OkHttp-backed Network and is started, then ImageLoader sits on that queue with an LRU
 * memory cache.
 */
package com.belrebex.component;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.belrebex.component.volley.image.DiskCache;
import com.belrebex.component.volley.image.ImageLoader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 图片加载器：磁盘缓存 + 内存缓存 + 网络（OkHttp）
 */
public class ImageLoaderProvider {

    private static ImageLoaderProvider instance;

    private ImageLoader imageLoader;

    private ImageLoaderProvider() {
        RequestQueue requestQueue = new RequestQueue(new DiskCache(), new OkHttpNetwork());
        // Starts the queue's dispatcher threads; without it requests added by ImageLoader would
        // never be processed.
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

    /**
     * Volley network over the app's HTTP client; image requests are plain GETs.
     */
    private static class OkHttpNetwork implements Network {

        private final OkHttpClient client = new OkHttpClient();

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = System.currentTimeMillis();
            // Only the URL is used: method, headers and body of the Volley request are not copied,
            // so every load is a plain GET.
            okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(request.getUrl()).build();
            // Try-with-resources closes the response on every exit, including the ServerError
            // thrown below.
            try (Response response = client.newCall(httpRequest).execute()) {
                byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
                NetworkResponse networkResponse = new NetworkResponse(response.code(), data,
                        new java.util.HashMap<String, String>(), false, System.currentTimeMillis() - start);
                // Non-2xx codes still carry status and body inside the ServerError.
                if (!response.isSuccessful()) {
                    throw new ServerError(networkResponse);
                }
                return networkResponse;
            } catch (IOException e) {
                // Any I/O failure on the call or body read is reported as NoConnectionError.
                throw new NoConnectionError(e);
            }
        }
    }

    private static class MemoryCache implements ImageLoader.ImageCache {

        /**
         * Capacity is in bytes because sizeOf counts each bitmap's bytes; with a 256 MiB max heap
         * it holds 32 MiB.
         */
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
