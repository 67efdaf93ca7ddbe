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
     * Static, so each new ImageLoader replaces the cache for every instance, and getImageCache
     * returns the last one set.
     */
    private static ImageCache sCache;
    /**
     * Delay in milliseconds before batched results are delivered.
     */
    private int batchDelay = 100;
    private final HashMap<String, BatchedRequest> batched = new HashMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;
    private final RequestQueue requestQueue;

    /**
     * One network request together with every container waiting for its result.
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
         * Returns true only after the last requestor leaves and the network request is cancelled.
         * The caller must then drop the map entry.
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
        Bitmap getBitmap(String str);

        void putBitmap(String str, Bitmap bitmap);
    }

    public class ImageContainer {
        private Bitmap bitmap;
        private final String cacheKey;
        private final ImageListener listener;
        private String requestUrl;

        public ImageContainer(Bitmap bitmap, String str, String str2, ImageListener imageListener) {
            this.bitmap = bitmap;
            this.requestUrl = str;
            this.cacheKey = str2;
            this.listener = imageListener;
        }

        /**
         * Containers from a cache hit have a null listener and nothing to cancel. A pending
         * network request is searched first. After that, batched is searched for a result that has
         * arrived but is not yet delivered, and removing it there stops its delivery.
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
        void onResponse(ImageContainer imageContainer, boolean z);
    }

    private final HashMap<String, BatchedRequest> inFlight = new HashMap();

    public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        sCache = imageCache;
    }

    /**
     * i and i2 are the maximum width and height for the request. The memory cache is keyed by URL
     * alone, not by size.
     */
    public ImageContainer get(final String str, ImageListener imageListener, final int i, final int i2) {
        checkMainThread();
        Bitmap bitmap = sCache.getBitmap(str);
        if (bitmap != null) {
            ImageContainer cachedContainer = new ImageContainer(bitmap, str, null, null);
            imageListener.onResponse(cachedContainer, true);
            return cachedContainer;
        }
        ImageContainer imageContainer = new ImageContainer(null, str, str, imageListener);
        // On a miss the listener is first called at once with a null bitmap, so the caller can
        // show a placeholder. The real result comes later with isImmediate false.
        imageListener.onResponse(imageContainer, true);
        // A second get for a URL already loading joins that request instead of starting another.
        BatchedRequest batchedRequest = this.inFlight.get(str);
        if (batchedRequest != null) {
            batchedRequest.addRequestor(imageContainer);
            return imageContainer;
        }
        ImageRequest imageRequest = new ImageRequest(str, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                ImageLoader.this.onBitmapReady(str, bitmap, i);
            }
        }, i, i2, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ImageLoader.this.onRequestError(str, volleyError);
            }
        });
        this.requestQueue.add(imageRequest);
        this.inFlight.put(str, new BatchedRequest(imageRequest, imageContainer));
        return imageContainer;
    }

    public void setBatchDelay(int i) {
        this.batchDelay = i;
    }

    /**
     * The bitmap goes into the memory cache before delivery, so a get() made during the batch
     * delay hits the cache.
     */
    private void onBitmapReady(String str, Bitmap bitmap, int i) {
        sCache.putBitmap(str, bitmap);
        BatchedRequest batchedRequest = this.inFlight.remove(str);
        if (batchedRequest != null) {
            batchedRequest.bitmap = bitmap;
            batchRequest(str, batchedRequest);
        }
    }

    private void onRequestError(String str, VolleyError volleyError) {
        BatchedRequest batchedRequest = this.inFlight.remove(str);
        if (batchedRequest != null) {
            batchedRequest.setError(volleyError);
            batchRequest(str, batchedRequest);
        }
    }

    /**
     * The first result schedules one delivery pass batchDelay ms later. Results arriving before it
     * runs join the same pass, so views update together.
     */
    private void batchRequest(String str, BatchedRequest batchedRequest) {
        this.batched.put(str, batchedRequest);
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
                            // Containers without a listener are skipped.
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
                    ImageLoader.this.batched.clear();
                    // Reset so that the next result schedules a fresh pass.
                    ImageLoader.this.pendingRunnable = null;
                }
            };
            this.mainHandler.postDelayed(this.pendingRunnable, this.batchDelay);
        }
    }

    private void checkMainThread() {
        // inFlight, batched and pendingRunnable are plain fields with no locking. Keeping every
        // call on the main thread, where the handler also runs, is what keeps them consistent.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    public static ImageCache getImageCache() {
        return sCache;
    }
}
