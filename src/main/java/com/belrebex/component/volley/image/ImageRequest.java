/*
 * Volley request that decodes the response bytes into a Bitmap with the given config, at LOW
 * priority. Decoding is serialized across all instances by the static LOCK. Any exception or
 * OutOfMemoryError during decoding becomes a ParseError instead of escaping Volley's network
 * thread.
 */
package com.belrebex.component.volley.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

public class ImageRequest extends Request<Bitmap> {
    private static final Object LOCK = new Object();
    private final Bitmap.Config decodeConfig;
    private final Response.Listener<Bitmap> listener;
    public final int maxHeight;
    public final int maxWidth;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config config, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
        this.decodeConfig = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<Bitmap> response;
        // Only one decode runs at a time, so only one full image is being built in memory at once.
        synchronized (LOCK) {
            try {
                response = parseBitmap(networkResponse);
            } catch (Exception | OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", networkResponse.data.length, getUrl());
                response = Response.error(new ParseError(e));
            }
        }
        return response;
    }

    private Response<Bitmap> parseBitmap(NetworkResponse networkResponse) {
        byte[] bArr = networkResponse.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = this.decodeConfig;
        // Decodes the whole image at full size. decodeByteArray returns null for bytes it cannot
        // read, and that null becomes a ParseError.
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
        if (decodeByteArray == null) {
            return Response.error(new ParseError(networkResponse));
        }
        Cache.Entry entry = new Cache.Entry();
        // The entry carries the raw encoded bytes, which Volley passes to the cache's put under
        // this request's URL.
        entry.data = networkResponse.data;
        return Response.success(decodeByteArray, entry);
    }

    @Override
    protected void deliverResponse(Bitmap bitmap) {
        this.listener.onResponse(bitmap);
    }
}
