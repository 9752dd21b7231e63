/*
 * Static helpers that show a toast with the given text in the given context, with either the short
 * or the long display duration.
 */
package com.zalveza.first.cut.utils;

import android.content.Context;
import android.widget.Toast;

public class MiniMoviesToast {

    public static void showShortToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
