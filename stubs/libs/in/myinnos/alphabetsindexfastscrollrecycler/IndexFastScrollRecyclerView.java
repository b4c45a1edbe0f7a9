// Stand-in for in.myinnos:alphabetsindex-fast-scroll-recycler (not served by the registries): a
// RecyclerView with an index bar along its right edge that lists the sections of its adapter (a
// SectionIndexer); touching or dragging over a section scrolls its first row to the top.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reads the sections from the adapter on every draw, and a touch that starts on the bar scrolls to
 * the section under the finger until it ends; unlike the library, this stub never shows a preview
 * of the touched section.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final RectF bar = new RectF();
    private Object[] sections;
    private boolean indexing;

    /**
     * The attribute set goes only to RecyclerView, so the library's own index-bar attributes in
     * layout XML are ignored and the bar keeps these defaults unless the setters are called.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarColor(@ColorRes int color) {
        barPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setIndexBarTextColor(@ColorRes int color) {
        textPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setIndexBarStrokeColor(String color) {
        strokePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        sections = getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
        if (sections == null || sections.length == 0) {
            return;
        }
        float margin = 5 * density;
        bar.set(getWidth() - margin - 20 * density, margin, getWidth() - margin, getHeight() - margin);
        canvas.drawRoundRect(bar, margin, margin, barPaint);
        canvas.drawRoundRect(bar, margin, margin, strokePaint);
        float step = bar.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + step * i + (step + textPaint.getTextSize()) / 2, textPaint);
        }
    }

    private boolean onBar(MotionEvent event) {
        return sections != null && sections.length > 0 && bar.contains(event.getX(), event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (event.getActionMasked() == MotionEvent.ACTION_DOWN && onBar(event)) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            indexing = onBar(event);
        }
        if (!indexing) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            indexing = false;
        } else {
            int section = (int) ((event.getY() - bar.top) / bar.height() * sections.length);
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(Math.max(0, Math.min(section, sections.length - 1)));
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        }
        return true;
    }
}
