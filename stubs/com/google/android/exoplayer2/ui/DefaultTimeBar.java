// Stand-in for ExoPlayer: a plain seek bar; it draws the played part and turns touches into scrub events.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultTimeBar extends View implements TimeBar {
    private final List<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint();
    private long position;
    private long duration;
    private boolean scrubbing;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (26 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        if (!scrubbing) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) {
            return false;
        }
        // Maps the touch x over the whole view width with no padding or scrubber margin, which
        // ExoPlayer's bar leaves out of its seek bounds.
        long at = Math.max(0, Math.min(duration, (long) (duration * event.getX() / Math.max(1, getWidth()))));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                position = at;
                for (OnScrubListener l : listeners) l.onScrubStart(this, at);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrubbing) return false;
                position = at;
                for (OnScrubListener l : listeners) l.onScrubMove(this, at);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrubbing) return false;
                scrubbing = false;
                boolean canceled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                if (!canceled) position = at;
                for (OnScrubListener l : listeners) l.onScrubStop(this, position, canceled);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the background and played bars, with no buffered bar, ad markers or scrubber
        // handle as ExoPlayer's bar draws.
        float top = getHeight() / 2f - 2, bottom = getHeight() / 2f + 2;
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        paint.setColor(0xFFFFFFFF);
        float played = duration > 0 ? getWidth() * (float) position / duration : 0;
        canvas.drawRect(0, top, played, bottom, paint);
    }
}
