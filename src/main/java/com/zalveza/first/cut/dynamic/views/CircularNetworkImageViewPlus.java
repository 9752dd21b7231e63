/*
 * Offers two round pictures: onDraw clips whatever the network view draws to the largest centred
 * circle on every frame, while the static getCircularBitmap builds a new round bitmap once from a
 * source bitmap and does not touch any view.
 */
package com.zalveza.first.cut.dynamic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.android.volley.ui.NetworkImageViewPlus;

/**
 * A network image view that shows the loaded picture cut to the largest centred circle.
 */
public class CircularNetworkImageViewPlus extends NetworkImageViewPlus {

    private final Path clip = new Path();

    public CircularNetworkImageViewPlus(Context context) {
        super(context);
    }

    public CircularNetworkImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The parent's drawing runs inside the save/restore pair, so the clip does not carry over
        // into later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Returns a square copy of the bitmap's centre, transparent outside the inscribed circle.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the source so its centre lands in the square. Example: a 300x200 bitmap gives
        // size 200 and a shift of (-50, 0), keeping columns 50 to 249.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
