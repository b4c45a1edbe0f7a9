package com.drareren.fenvebex.jni2023.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Reports the child as scrollable in the central 60% of its width, so the pager only takes
 * swipes that start near the left and right edges.
 */
public class CalendarViewPager extends ViewPager {
    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true claims the touch for the child. With a 1000 px wide child, x between 200 and
     * 800 stays with the child, and only edge swipes move pages. dx and checkV are ignored.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return x > v.getWidth() * 0.2f && x < v.getWidth() * 0.8f;
    }
}
