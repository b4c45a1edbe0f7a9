// Stand-in for net.cachapa:expandable-layout's ExpandableLayout (not served by the registries): a
// FrameLayout that shows its content in full when expanded and hides it when collapsed, animating its
// height in between. XML attributes: app:el_expanded (default false), app:el_duration (ms, default 300).
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drareren.fenvebex.jni2023.R;

public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private final int duration;
    private float expansion;
    private int state;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        duration = a.getInt(R.styleable.ExpandableLayout_el_duration, 300);
        boolean expanded = a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false);
        a.recycle();
        expansion = expanded ? 1 : 0;
        state = expanded ? EXPANDED : COLLAPSED;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        animateTo(1);
    }

    public void collapse() {
        animateTo(0);
    }

    public void toggle() {
        if (state == EXPANDED || state == EXPANDING) {
            collapse();
        } else {
            expand();
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (expansion == target) {
            return;
        }
        // No interpolator is set, so ValueAnimator's default accelerate-decelerate curve is used;
        // the real layout defaults to a fast-out-slow-in curve.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setExpansion((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        if (value == expansion) {
            return;
        }
        state = value == 0 ? COLLAPSED : value == 1 ? EXPANDED : value < expansion ? COLLAPSING : EXPANDING;
        expansion = value;
        setVisibility(state == COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }

    /** The content is measured in full, and the layout takes that share of its height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
