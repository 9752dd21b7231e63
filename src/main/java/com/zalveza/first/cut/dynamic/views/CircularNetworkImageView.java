package com.zalveza.first.cut.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round network image view used on the artist page; the same view as CircularNetworkImageViewPlus.
 */
public class CircularNetworkImageView extends CircularNetworkImageViewPlus {

    public CircularNetworkImageView(Context context) {
        super(context);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
