/*
 * Stand-in for net.cachapa.expandablelayout.ExpandableLayout (no registry serves it): a FrameLayout
 * whose height follows an expansion fraction from 0 (collapsed, GONE) to 1 (expanded), animated
 * over 300 ms. Only the members the app calls. Layout attributes are not read: it starts collapsed.
 */
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    public static final class State {
        public static final int COLLAPSED = 0;
        public static final int COLLAPSING = 1;
        public static final int EXPANDING = 2;
        public static final int EXPANDED = 3;

        private State() {
        }
    }

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (expansion == target) {
            setExpansion(target, target == 0f ? State.COLLAPSED : State.EXPANDED);
            return;
        }
        final int moving = target == 0f ? State.COLLAPSING : State.EXPANDING;
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            setExpansion(value, value == target ? (target == 0f ? State.COLLAPSED : State.EXPANDED) : moving);
        });
        state = moving;
        animator.start();
    }

    private void setExpansion(float value, int newState) {
        expansion = value;
        state = newState;
        setVisibility(newState == State.COLLAPSED ? GONE : VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(value, newState);
        }
        requestLayout();
    }
}
