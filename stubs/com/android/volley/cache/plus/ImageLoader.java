// Stand-in for the networking library (Volley fork): fetches and decodes images off the main thread, with an in-memory cache.
package com.android.volley.cache.plus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;

/**
 * This stub builds its own 32 MB cache and takes no constructor arguments, unlike Volley's
 * ImageLoader, which is built from a RequestQueue and an ImageCache.
 */
public class ImageLoader {

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    public static class ImageContainer {
        private final BitmapDrawable bitmap;

        ImageContainer(BitmapDrawable bitmap) {
            this.bitmap = bitmap;
        }

        public BitmapDrawable getBitmap() {
            return bitmap;
        }
    }

    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return Math.max(1, value.getBitmap().getByteCount());
        }
    };

    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap().getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) view.setImageResource(errorImageResId);
            }
        };
    }

    public boolean isCached(String url, int maxWidth, int maxHeight) {
        return cache.get(key(url, maxWidth, maxHeight)) != null;
    }

    public ImageContainer get(String url, ImageListener listener) {
        return get(url, listener, 0, 0);
    }

    /** Answers at once (bitmap when cached, else null); otherwise later on the main thread, after caching it. */
    public ImageContainer get(final String url, final ImageListener listener, final int maxWidth, final int maxHeight) {
        // Unlike Volley's ImageLoader, this stub does not require being called on the main thread,
        // and it starts a separate fetch for every cache miss instead of joining a request already
        // in flight for the same key.
        final String key = key(url, maxWidth, maxHeight);
        BitmapDrawable cached = cache.get(key);
        ImageContainer now = new ImageContainer(cached);
        listener.onResponse(now, true);
        if (cached != null) return now;
        Request.background(() -> {
            Object result;
            try {
                NetworkResponse response = new Request(0, url, Request.Method.GET, null, null).perform();
                Bitmap bitmap = decode(response.data, maxWidth, maxHeight);
                if (bitmap == null) throw new ParseError(response, null);
                BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
                cache.put(key, drawable);
                result = new ImageContainer(drawable);
            } catch (VolleyError e) {
                result = e;
            }
            final Object r = result;
            Request.onMain(() -> {
                if (r instanceof ImageContainer) listener.onResponse((ImageContainer) r, false);
                else listener.onErrorResponse((VolleyError) r);
            });
        });
        return now;
    }

    private static String key(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (options.inSampleSize * 2) >= maxHeight)) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
