/*
 * Sets the spacing around each RecyclerView item according to the view type the DynamicAdapter
 * reports for that item's position. getItemOffsets picks a display mode, a spacing and a span for
 * the item and stores them in the fields. It then calls setSpacingForDirection, which reads those
 * fields to fill outRect. Each call overwrites the fields before they are read, so they carry
 * nothing from one item to the next. Grid items get per-column offsets, worked out over the run of
 * neighbouring items that share the item's view type.
 */
package com.zalveza.first.cut.dynamic.decorator;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;

public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    /**
     * Mode, spacing in pixels and column count for the item being measured right now; rewritten on
     * every getItemOffsets call.
     */
    private int displayMode;
    private int spacing;
    private int span;
    private final DynamicAdapter dynamicAdapter;

    public EqualSpacingItemDecoration(DynamicAdapter dynamicAdapter) {
        this.dynamicAdapter = dynamicAdapter;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Both grid layouts use two columns and 32 px spacing. The horizontal list and the styled
        // card header get 32 px on all sides, and any other view type gets zero offsets.
        if (dynamicAdapter.getItemViewType(position) == R.layout.item_category_list){
            displayMode = GRID;
            spacing = 32;
            span = 2;
        }
        else if (dynamicAdapter.getItemViewType(position) == R.layout.item_dynamic_cat_interest){
            displayMode = GRID;
            spacing = 32;
            span = 2;
        }
        else if (  dynamicAdapter.getItemViewType(position) == R.layout.item_horizonal_list){
            displayMode = HORIZONTAL;
            spacing = 32;
            span = 1;

        }
        else if (  dynamicAdapter.getItemViewType(position) == R.layout.item_styled_card_header){
            displayMode = VERTICAL;
            spacing = 32;
            span = 1;
        }
        else{
            displayMode = VERTICAL;
            spacing = 0;
            span = 1;
        }
        setSpacingForDirection(outRect, layoutManager, position, itemCount);
    }

    private void setSpacingForDirection(Rect outRect,
                                        RecyclerView.LayoutManager layoutManager, int position,
                                        int itemCount) {

        // Resolve display mode automatically
        if (displayMode == -1) {
            displayMode = resolveDisplayMode(layoutManager);
        }

        // Horizontal and vertical modes give the same inset on all four sides.
        switch (displayMode) {
            case HORIZONTAL:
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case VERTICAL:
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.top = spacing;
                    outRect.bottom = spacing;
                break;
            case GRID:

                // With any other layout manager, the grid case leaves outRect as it was passed in.
                if (layoutManager instanceof GridLayoutManager) {

                    int cols =  span;
                    int viewType = dynamicAdapter.getItemViewType(position);
                    // Walks backward and forward while the view type matches, so [start, end) is
                    // the run of consecutive same-type items that forms this grid block. Columns
                    // are therefore counted from the block's first item, not from adapter position
                    // 0.
                    int start = position;
                    while (start > 0 && dynamicAdapter.getItemViewType(start - 1) == viewType) {
                        start--;
                    }
                    int end = position + 1;
                    while (end < itemCount && dynamicAdapter.getItemViewType(end) == viewType) {
                        end++;
                    }
                    int indexInGroup = position - start;
                    // Ceiling division: a block of 5 items in 2 columns gives (5 + 1) / 2 = 3
                    // rows.
                    int rows = (end - start + cols - 1) /  cols;

                    int cellIndex = indexInGroup % cols;
                    // Inner edges get half the spacing, so two neighbouring cells together leave a
                    // full gap. With span 2 and spacing 32, column 0 gets left 32 and right 16,
                    // and column 1 gets left 16 and right 32: 32 at both outer edges and 16 + 16 =
                    // 32 between them.
                    outRect.left = cellIndex == (cols - 1) ? spacing/2:spacing;
                    outRect.right = cellIndex == (cols - 1) ? spacing: spacing/2;

                    outRect.top = spacing;

                    // Only the block's last row gets bottom spacing; the other rows rely on the
                    // next row's top spacing. For a 5-item block at positions 3..7, position 7 has
                    // indexInGroup 4, and its row 4 / 2 = 2 equals rows - 1, so its bottom is 32.
                    if (indexInGroup / cols == rows - 1) {
                        outRect.bottom = spacing;
                    }
                    else{
                        outRect.bottom = 0;
                    }

                }
                break;
        }
    }

    /**
     * Returns grid for a GridLayoutManager; otherwise horizontal if the layout manager scrolls
     * sideways, else vertical.
     */
    private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return GRID;
        }
        if (layoutManager.canScrollHorizontally()) {
            return HORIZONTAL;
        }
        return VERTICAL;
    }

}
