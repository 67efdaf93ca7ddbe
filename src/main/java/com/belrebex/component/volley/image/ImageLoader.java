/*
 * Loads bitmaps by URL on the main thread, first from a shared memory cache and then through a
 * Volley RequestQueue. get answers a cache hit at once. On a miss it hands the caller an empty
 * container right away, then either joins the request already loading that URL or starts a new
 * ImageRequest. When a request finishes, onBitmapReady or onRequestError moves its BatchedRequest
 * from inFlight into batched. One delayed runnable then delivers each finished request's bitmap or
 * error to its waiting containers in a single pass.
 */
package com.belrebex.component.volley.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageLoader {
    /**
     * Static, so every loader shares it. Each constructor replaces it, and getImageCache returns
     * null until one has run.
     */
    private static ImageCache sCache;
    /**
     * Milliseconds between the first finished request and the delivery pass. setBatchDelay only
     * affects passes posted after the call.
     */
    private int batchDelay = 100;
    private final HashMap<String, BatchedRequest> batched = new HashMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a delivery pass is posted but has not yet run, which stops later finishes
     * from posting a second pass.
     */
    private Runnable pendingRunnable;
    private final RequestQueue requestQueue;

    /**
     * One network request shared by every container asking for the same URL. When the answer
     * arrives, bitmap or error is filled in and the other stays null.
     */
    private class BatchedRequest {
        private Bitmap bitmap;
        private VolleyError error;
        private final LinkedList<ImageContainer> requestors = new LinkedList();
        private final Request<?> request;

        public BatchedRequest(Request<?> request, ImageContainer imageContainer) {
            this.request = request;
            this.requestors.add(imageContainer);
        }

        public void setError(VolleyError error) {
            this.error = error;
        }

        public VolleyError getError() {
            return this.error;
        }

        public void addRequestor(ImageContainer imageContainer) {
            this.requestors.add(imageContainer);
        }

        /**
         * When the last container leaves, the Volley request is cancelled, the load stops for
         * everyone, and true is returned.
         */
        public boolean removeRequestor(ImageContainer imageContainer) {
            this.requestors.remove(imageContainer);
            if (this.requestors.size() != 0) {
                return false;
            }
            this.request.cancel();
            return true;
        }
    }

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public class ImageContainer {
        private Bitmap bitmap;
        private final String cacheKey;
        private final ImageListener listener;
        private String requestUrl;

        public ImageContainer(Bitmap bitmap, String url, String cacheKey, ImageListener imageListener) {
            this.bitmap = bitmap;
            this.requestUrl = url;
            this.cacheKey = cacheKey;
            this.listener = imageListener;
        }

        /**
         * Containers from a memory cache hit have no listener and no request, so they return here.
         * A waiting container is removed from its in-flight request, and the entry is dropped if
         * it was the last one. A container whose answer already sits in the batch is removed so
         * the delivery pass skips it.
         */
        public void cancelRequest() {
            if (this.listener == null) {
                return;
            }
            BatchedRequest batchedRequest = (BatchedRequest) ImageLoader.this.inFlight.get(this.cacheKey);
            if (batchedRequest != null) {
                if (batchedRequest.removeRequestor(this)) {
                    ImageLoader.this.inFlight.remove(this.cacheKey);
                }
                return;
            }
            batchedRequest = (BatchedRequest) ImageLoader.this.batched.get(this.cacheKey);
            if (batchedRequest != null) {
                batchedRequest.removeRequestor(this);
                if (batchedRequest.requestors.size() == 0) {
                    ImageLoader.this.batched.remove(this.cacheKey);
                }
            }
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public String getRequestUrl() {
            return this.requestUrl;
        }
    }

    public interface ImageListener extends Response.ErrorListener {
        /**
         * The boolean is true for calls made inside get and false for the later batched delivery.
         */
        void onResponse(ImageContainer imageContainer, boolean z);
    }

    /**
     * Requests sent but not yet answered, keyed by URL. An entry is removed as soon as its answer
     * arrives.
     */
    private final HashMap<String, BatchedRequest> inFlight = new HashMap();

    public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        sCache = imageCache;
    }

    /**
     * maxWidth and maxHeight bound the requested size. The memory cache is keyed by URL alone, not
     * by size.
     */
    public ImageContainer get(final String url, ImageListener imageListener, final int maxWidth, final int maxHeight) {
        // Throws IllegalStateException unless called on the main thread.
        checkMainThread();
        Bitmap bitmap = sCache.getBitmap(url);
        if (bitmap != null) {
            ImageContainer cachedContainer = new ImageContainer(bitmap, url, null, null);
            imageListener.onResponse(cachedContainer, true);
            return cachedContainer;
        }
        ImageContainer imageContainer = new ImageContainer(null, url, url, imageListener);
        // The caller gets a container with a null bitmap at once, so it can show a placeholder
        // before the load ends.
        imageListener.onResponse(imageContainer, true);
        BatchedRequest batchedRequest = this.inFlight.get(url);
        // A second get for a URL that is already loading adds its container to that request
        // instead of sending another.
        if (batchedRequest != null) {
            batchedRequest.addRequestor(imageContainer);
            return imageContainer;
        }
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                ImageLoader.this.onBitmapReady(url, bitmap, maxWidth);
            }
        }, maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ImageLoader.this.onRequestError(url, volleyError);
            }
        });
        this.requestQueue.add(imageRequest);
        // Stored under the URL, which is also each container's cacheKey that cancelRequest looks
        // up.
        this.inFlight.put(url, new BatchedRequest(imageRequest, imageContainer));
        return imageContainer;
    }

    public void setBatchDelay(int delay) {
        this.batchDelay = delay;
    }

    private void onBitmapReady(String url, Bitmap bitmap, int maxWidth) {
        // The bitmap reaches the memory cache before delivery, so a get for the same URL in the
        // meantime is served from the cache.
        sCache.putBitmap(url, bitmap);
        BatchedRequest batchedRequest = this.inFlight.remove(url);
        if (batchedRequest != null) {
            batchedRequest.bitmap = bitmap;
            batchRequest(url, batchedRequest);
        }
    }

    private void onRequestError(String url, VolleyError volleyError) {
        BatchedRequest batchedRequest = this.inFlight.remove(url);
        if (batchedRequest != null) {
            batchedRequest.setError(volleyError);
            batchRequest(url, batchedRequest);
        }
    }

    /**
     * Example with the default 100 ms: request A finishes and posts the pass. B finishes 30 ms
     * later, finds pendingRunnable set and only joins batched, so both are delivered together
     * about 100 ms after A.
     */
    private void batchRequest(String url, BatchedRequest batchedRequest) {
        this.batched.put(url, batchedRequest);
        if (this.pendingRunnable == null) {
            this.pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    Iterator it = ImageLoader.this.batched.values().iterator();
                    while (it.hasNext()) {
                        BatchedRequest batchedRequest = (BatchedRequest) it.next();
                        Iterator it2 = batchedRequest.requestors.iterator();
                        while (it2.hasNext()) {
                            ImageContainer imageContainer = (ImageContainer) it2.next();
                            // Containers without a listener are skipped. On success the shared
                            // bitmap is copied into each container before its callback runs.
                            if (imageContainer.listener == null) {
                                continue;
                            } else if (batchedRequest.getError() == null) {
                                imageContainer.bitmap = batchedRequest.bitmap;
                                imageContainer.listener.onResponse(imageContainer, false);
                            } else {
                                imageContainer.listener.onErrorResponse(batchedRequest.getError());
                            }
                        }
                    }
                    // Clearing both lets the next finished request start a new batch.
                    ImageLoader.this.batched.clear();
                    ImageLoader.this.pendingRunnable = null;
                }
            };
            this.mainHandler.postDelayed(this.pendingRunnable, this.batchDelay);
        }
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    public static ImageCache getImageCache() {
        return sCache;
    }
}
