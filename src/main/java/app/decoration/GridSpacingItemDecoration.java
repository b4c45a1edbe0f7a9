/*
 * Sets per-cell insets so the columns of a grid keep equal widths with a fixed gap between them,
 * and optionally along the outer edges. A cell's column is its adapter position modulo spanCount.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(final int spanCount,
                                     final int spacing,
                                     final boolean includeEdge) {

        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                     final View view,
                     final RecyclerView parent,
                     final RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);
        final int column = position % spanCount;

        // Share the spacing between neighbouring columns so every cell gets the same width
        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: columns 0, 1 and 2 get left/right of 12/4,
            // 8/8 and 4/12, so every cell loses 16 in total.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing, while every row gets bottom spacing, so each
            // gap between rows equals spacing once.
            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;

        } else {

            // Same example without edges: 0/8, 4/4 and 8/0, so every cell loses 8 and the outer
            // edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row but the first gets top spacing, leaving no space at the outer top or
            // bottom.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
