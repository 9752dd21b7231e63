/*
 * Draws one dot per page of the attached ViewPager: white outlines, with the selected page filled.
 * setViewPager registers the view as the pager's page-change listener and copies the current item.
 * After that, onPageSelected updates currentPage and asks for a redraw. onDraw reads the page
 * count from the adapter on every draw and centres the dots horizontally and vertically.
 */
package com.zalveza.first.cut.pager.tabpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the attached ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4 dp at the screen's density; the stroke width and the gap between
     * dots are derived from it.
     */
    private final float radius;
    private ViewPager viewPager;
    /**
     * Index of the filled dot. It is only set from the pager, so it can point past the last dot
     * when the adapter shrinks.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the previous pager first, so that pager's page changes no
        // longer move this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a pager or adapter the count is 0, and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) return;
        float gap = radius * 3;
        // Dots sit 3 radii apart, centre to centre, and the row is centred. For example, radius 8
        // px, 3 pages and width 200 give gap 24 and startX (200 − 48) / 2 = 76, so the dots are at
        // 76, 100 and 124.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled selection moves the filled dot; scroll offsets are ignored, so the dot
        // jumps rather than sliding.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
