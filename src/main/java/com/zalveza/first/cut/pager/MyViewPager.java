/*
 * Wraps ViewPager touch handling with two guards. Once the activity passed to setActivity is
 * finishing, interception and touch handling both return false without reaching the superclass. An
 * IllegalArgumentException thrown by the superclass is caught and reported as not handled. Until
 * setActivity is called, only the second guard applies.
 */
package com.zalveza.first.cut.pager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home pager. It ignores touches once its host activity is finishing, and swallows the
 * pointer-index errors ViewPager throws on some multi-touch gestures.
 */
public class MyViewPager extends ViewPager {

    /**
     * Null until setActivity; the finishing check is skipped while null.
     */
    private Activity activity;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (activity != null && activity.isFinishing()) {
            return false;
        }
        // A caught exception turns into false, so the event is treated as not consumed by the
        // pager instead of ending the app.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (activity != null && activity.isFinishing()) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
