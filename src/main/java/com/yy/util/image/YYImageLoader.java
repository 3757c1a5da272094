/*
 * Wraps Volley's ImageLoader with an in-memory LruCache and adds loadImage, which reshapes each
 * delivered bitmap before handing it to the caller's listener.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's image loader with a memory cache, and loadImage, which can centre-crop the picture to
 * the size asked for and round its corners.
 */
public class YYImageLoader extends ImageLoader {

    public YYImageLoader(RequestQueue queue) {
        super(queue, new ImageCache() {
            // LruCache counts entries here, not bytes, so at most 40 bitmaps are kept under the
            // keys Volley passes.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public ImageContainer loadImage(final String url, final ImageListener listener, final int width, final int height,
                                    final boolean crop, final float radius) {
        // With crop the request asks for full size, so centerCrop works from the whole picture;
        // otherwise width and height cap Volley's decode. Crop and rounding run on each delivery,
        // because the cache keeps the bitmap as Volley decoded it.
        return get(url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // A null bitmap, which Volley gives while a picture is still loading, passes
                // through unchanged to the caller.
                if (bitmap != null && crop && width > 0 && height > 0) {
                    bitmap = BitmapUtil.centerCrop(bitmap, width, height);
                }
                if (bitmap != null && radius > 0) {
                    bitmap = BitmapUtil.roundCorner(bitmap, radius);
                }
                listener.onResponse(new ImageContainer(bitmap, url, null, null), isImmediate);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }, crop ? 0 : width, crop ? 0 : height);
    }
}
