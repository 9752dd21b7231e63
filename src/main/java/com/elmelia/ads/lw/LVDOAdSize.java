/*
 * Immutable pair of width and height. Negative values act as markers: a width of -1 means full
 * width and a height of -2 means auto height, and isFullWidth and isAutoHeight test for exactly
 * those values.
 */
package com.elmelia.ads.lw;

/** Size of an ad in dp; FULL_WIDTH and AUTO_HEIGHT stretch to the screen. */
public class LVDOAdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final LVDOAdSize INVIEW_LEADERBOARD = new LVDOAdSize(728, 90);

    private final int width;
    private final int height;

    public LVDOAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    public boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }
}
