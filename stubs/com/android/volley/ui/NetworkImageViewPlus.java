// Stand-in for the networking library (Volley fork): an ImageView that shows the image at a URL (default image while loading, error image on failure).
package com.android.volley.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;

/**
 * Unlike Volley's NetworkImageView, which starts its load from onLayout and cancels the earlier
 * request, this stub calls the loader at once in setImageUrl and only ignores replies whose URL no
 * longer matches.
 */
public class NetworkImageViewPlus extends ImageView {
    private String url;
    private int defaultImageResId;
    private int errorImageResId;

    public NetworkImageViewPlus(Context context) {
        super(context);
    }

    public NetworkImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    public void setImageUrl(final String url, ImageLoader imageLoader) {
        this.url = url;
        if (url == null || url.isEmpty()) {
            showDefault();
            return;
        }
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (!url.equals(NetworkImageViewPlus.this.url)) return;
                if (response.getBitmap() != null) setImageBitmap(response.getBitmap().getBitmap());
                else showDefault();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (url.equals(NetworkImageViewPlus.this.url) && errorImageResId != 0) setImageResource(errorImageResId);
            }
        });
    }

    private void showDefault() {
        if (defaultImageResId != 0) setImageResource(defaultImageResId);
        else setImageBitmap(null);
    }
}
