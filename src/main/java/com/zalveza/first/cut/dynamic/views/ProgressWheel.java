/*
 * Measures progress in degrees, not percent: incrementProgress adds to a value capped at 360, a
 * full ring. Spinning is driven by onDraw itself, which advances the start angle and schedules the
 * next frame while the flag is set, so stopSpinning takes effect at the next draw. Both paints
 * share a 4 dp stroke.
 */
package com.zalveza.first.cut.dynamic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress indicator: a grey rim with a coloured arc of the current progress (degrees),
 * which turns around the rim while spinning.
 */
public class ProgressWheel extends View {

    private static final int SPIN_STEP = 10;
    private static final int FRAME_DELAY_MS = 16;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int startAngle = -90;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.DKGRAY);
    }

    public void incrementProgress(int amount) {
        // Example: at 350, adding 20 stops at 360.
        progress = Math.min(360, progress + amount);
        invalidate();
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth();
        // Insets the arc by the stroke width inside the padding so the stroke is not cut at the
        // view's edges.
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, startAngle, progress, false, barPaint);
        if (spinning) {
            // Ten degrees every 16 ms is a full turn in 36 frames, at least about 0.58 s; the
            // angle runs from -90 up to 350 and then wraps to 0.
            startAngle = (startAngle + SPIN_STEP) % 360;
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }
}
