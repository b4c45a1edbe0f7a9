/*
 * Reserves space between the rows of a RecyclerView and paints a bar under each visible row.
 * Height and color come from the constructor or, when null, from the divider dimension and color
 * resources. Both overridden methods read the height through getDividerHeight, which caches it.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drareren.fenvebex.jni2023.R;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Integer dividerHeight;
    private Integer dividerColor;

    /**
     * Leaves both values null so they are looked up from resources when first needed.
     */
    public DividerItemDecoration() {
        this(null, null);
    }

    public DividerItemDecoration(final Integer dividerHeight,
                                 final Integer dividerColor) {
        this.dividerHeight = dividerHeight;
        this.dividerColor = dividerColor;
    }

    /**
     * Reads the dimension once and stores it in the field, so later layout and draw passes reuse
     * the same pixel value.
     */
    private int getDividerHeight(final RecyclerView parent) {
        if (dividerHeight == null) {
            dividerHeight = parent.getContext().getResources().getDimensionPixelSize(R.dimen.divider_height);
        }
        return dividerHeight;
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                     final View view,
                     final RecyclerView parent,
                     final RecyclerView.State state) {

        // Splits the height between the row's top and bottom, e.g. a height of 5 gives 2 and 2
        // because integer division drops the remainder.
        outRect.top = (outRect.bottom = getDividerHeight(parent) / 2);

        // No spacing above the first item or below the last one
        final int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.top = 0;
        } else if (position == state.getItemCount() - 1) {
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas,
                     final RecyclerView parent,
                     final RecyclerView.State state) {

        final int verticalInset = getDividerHeight(parent);
        // A constructor color wins; otherwise the color resource is read on every draw, since it
        // is not cached like the height.
        final int color = dividerColor != null
                ? dividerColor.intValue()
                : ContextCompat.getColor(parent.getContext(), R.color.divider_color);

        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);
            final int x = view.getLeft();
            final int y = view.getBottom();
            final int rightEdge = view.getRight();
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // Each bar spans the child's full width and starts at its bottom edge.
            canvas.drawRect(x, y, rightEdge, y + verticalInset, paint);
        }
    }
}
