/*
 * Static helpers for showing, hiding and animating Android views, converting dp to pixels, and
 * linking an expand/collapse indicator to an ExpandableLayout. Plain visibility calls take effect
 * at once, while the animated ones load an animation resource per view and change visibility from
 * a listener: at the start when showing, at the end when hiding. Several helpers act only on views
 * whose isShown state calls for a change. ViewVisibility chooses whether an animated hide leaves a
 * view GONE or INVISIBLE.
 */
package app.contacts;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.cachapa.expandablelayout.ExpandableLayout;

import event.AnimationEndListener;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils {
    public static final ViewUtils INSTANCE = new ViewUtils();

    private ViewUtils() {
    }

    public enum ViewVisibility {
        INVISIBLE,
        GONE
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space; conceal keeps that space. A
     * null view is ignored.
     */
    public static void setVisible(View view, boolean makeVisible) {
        if (view != null) {
            view.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static void show(View view) {
        setVisible(view, true);
    }

    public static void hide(View view) {
        setVisible(view, false);
    }

    /**
     * A null view is ignored; the view becomes INVISIBLE and keeps its layout space.
     */
    public static void conceal(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    // Adds the decoration only when the list has no decorations yet.
    public static void addItemDecorationOnce(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(decoration, "decoration");
        if (!(recyclerView.getItemDecorationCount() > 0)) {
            recyclerView.addItemDecoration(decoration);
            return;
        }
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < itemDecorationCount; i++) {
            if (Intrinsics.areEqual(recyclerView.getItemDecorationAt(i), decoration)) {
                return;
            }
        }
    }

    public static float dpToPx(Context context, float dpValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Scales by the display density: at density 2.0, 16 dp gives 32 px; the float result is
        // not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * i is the animation resource id. Views already shown are skipped; isShown also needs every
     * ancestor visible and the view attached, so a view inside a hidden parent is animated too.
     */
    public static void animateShowViews(int i, int duration, View... views) {
        Intrinsics.checkNotNullParameter(views, "views");
        for (View view : views) {
            if (!view.isShown()) {
                Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), i);
                loadAnimation.setDuration(duration);
                // The view turns VISIBLE when its animation starts, not when it ends.
                loadAnimation.setAnimationListener(new ShowOnStartAnimationListener(view));
                view.startAnimation(loadAnimation);
            }
        }
    }

    /**
     * Only shown views are animated, and each becomes GONE or INVISIBLE as visibility says once
     * its animation ends. animationListener may be null; otherwise it receives every callback.
     */
    public static void animateVisibility(int i, int duration, ViewVisibility visibility, Animation.AnimationListener animationListener, View... views) {
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        Intrinsics.checkNotNullParameter(views, "views");
        for (View view : views) {
            if (view.isShown()) {
                Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), i);
                loadAnimation.setDuration(duration);
                loadAnimation.setAnimationListener(new VisibilityAnimationListener(view, visibility, animationListener));
                view.startAnimation(loadAnimation);
            }
        }
    }

    public static void showViews(View... views) {
        Intrinsics.checkNotNullParameter(views, "views");
        for (View view : views) {
            // Because isShown depends on ancestors, a view already VISIBLE under a hidden parent
            // is set VISIBLE again.
            if (!view.isShown()) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void hideViews(View... views) {
        Intrinsics.checkNotNullParameter(views, "views");
        for (View view : views) {
            // A VISIBLE view under a hidden parent reports isShown false and so keeps its VISIBLE
            // state.
            if (view.isShown()) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void updateTextVisibility(TextView... textViews) {
        Intrinsics.checkNotNullParameter(textViews, "textViews");
        for (TextView view : textViews) {
            CharSequence text = view.getText();
            // Null or empty text hides the view with GONE; any other text, even whitespace, shows
            // it.
            view.setVisibility((text == null || text.length() == 0) ? View.GONE : View.VISIBLE);
        }
    }

    public static void bindExpansionIndicator(View indicator, ExpandableLayout expandableLayout) {
        Intrinsics.checkNotNullParameter(indicator, "indicator");
        Intrinsics.checkNotNullParameter(expandableLayout, "expandableLayout");
        // The indicator's rotation follows the layout's expansion fraction, and tapping the
        // indicator toggles the layout.
        expandableLayout.setOnExpansionUpdateListener((f, i) -> rotateIndicator(indicator, f, i));
        indicator.setOnClickListener(view -> toggleExpansion(expandableLayout, view));
    }

    private static final void rotateIndicator(View indicator, float f, int i) {
        Intrinsics.checkNotNullParameter(indicator, "$indicator");
        // Fraction 0 (collapsed) gives 180 degrees, 0.5 gives 90 and 1 (expanded) gives 0; the
        // zero duration applies each step at once.
        indicator.animate().rotation(180.0f - (f * 180.0f)).setDuration(0L);
    }

    private static final void toggleExpansion(ExpandableLayout expandableLayout, View view) {
        Intrinsics.checkNotNullParameter(expandableLayout, "$expandableLayout");
        expandableLayout.toggle();
    }

    public static void setTextOrHide(TextView textView, String str) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // Visibility is chosen before the text is set, and the text is set even when the view ends
        // up hidden.
        textView.setVisibility((str == null || str.length() == 0) ? View.GONE : View.VISIBLE);
        textView.setText(str);
    }

    /**
     * Applies the requested hidden state when the animation ends and forwards all three callbacks
     * to the optional outer listener.
     */
    public static final class VisibilityAnimationListener implements Animation.AnimationListener {
        private final View view;
        private final ViewVisibility visibility;
        private final Animation.AnimationListener listener;

        VisibilityAnimationListener(View view, ViewVisibility visibility, Animation.AnimationListener animationListener) {
            this.view = view;
            this.visibility = visibility;
            this.listener = animationListener;
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationEnd(Animation animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            // Visibility is set before the outer listener runs, so that listener already sees the
            // final state.
            this.view.setVisibility(this.visibility == ViewVisibility.GONE ? View.GONE : View.INVISIBLE);
            Animation.AnimationListener animationListener = this.listener;
            if (animationListener != null) {
                animationListener.onAnimationEnd(animation);
            }
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationRepeat(Animation animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            Animation.AnimationListener animationListener = this.listener;
            if (animationListener != null) {
                animationListener.onAnimationRepeat(animation);
            }
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationStart(Animation animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            Animation.AnimationListener animationListener = this.listener;
            if (animationListener != null) {
                animationListener.onAnimationStart(animation);
            }
        }
    }

    /**
     * Only onAnimationStart is overridden here.
     */
    public static final class ShowOnStartAnimationListener extends AnimationEndListener {
        private final View view;

        ShowOnStartAnimationListener(View view) {
            this.view = view;
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationStart(Animation animation) {
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
