/*
 * Binds the fragment_program_moment layout: a SwipeRefreshLayout root holding two parallel
 * sections, current events and upcoming events. Each section has a LinearLayout container, an
 * ExpandableLayout, an expand-indicator ImageView, a RecyclerView and an error-hint TextView, so
 * the fields come in matching pairs. inflate creates the tree and delegates to bind. bind resolves
 * ten children by id, takes the root itself as swipeRefresh, and throws NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drareren.fenvebex.jni2023.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.cachapa.expandablelayout.ExpandableLayout;

public final class ProgramMomentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout containerCurrentEvents;

  @NonNull
  public final LinearLayout containerUpcomingEvents;

  /**
   * The expandable wrappers for the two sections; like the other paired fields, the current one
   * comes first in declarations, parameters and lookups.
   */
  @NonNull
  public final ExpandableLayout expandableLayoutCurrentEvents;

  @NonNull
  public final ExpandableLayout expandableLayoutUpcomingEvents;

  @NonNull
  public final ImageView imageViewCurrentEventsExpandIndicator;

  @NonNull
  public final ImageView imageViewUpcomingEventsExpandIndicator;

  @NonNull
  public final RecyclerView recyclerViewCurrentEvents;

  @NonNull
  public final RecyclerView recyclerViewUpcomingEvents;

  /**
   * Holds the same object as rootView, because the refresh container is the root, so this field
   * and getRoot return one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Error hint for the current-events list; its upcoming counterpart is looked up last, making it
   * the final check before construction.
   */
  @NonNull
  public final TextView textViewCurrentEventsErrorHint;

  @NonNull
  public final TextView textViewUpcomingEventsErrorHint;

  /**
   * Within each view type, parameters go current first, then upcoming, with swipeRefresh between
   * the recyclers and the error hints. Callers must keep this order, since adjacent same-typed
   * parameters can be swapped without a compile error.
   */
  private ProgramMomentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout containerCurrentEvents,
      @NonNull LinearLayout containerUpcomingEvents,
      @NonNull ExpandableLayout expandableLayoutCurrentEvents,
      @NonNull ExpandableLayout expandableLayoutUpcomingEvents,
      @NonNull ImageView imageViewCurrentEventsExpandIndicator,
      @NonNull ImageView imageViewUpcomingEventsExpandIndicator,
      @NonNull RecyclerView recyclerViewCurrentEvents,
      @NonNull RecyclerView recyclerViewUpcomingEvents,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView textViewCurrentEventsErrorHint,
      @NonNull TextView textViewUpcomingEventsErrorHint) {
    this.rootView = rootView;
    this.containerCurrentEvents = containerCurrentEvents;
    this.containerUpcomingEvents = containerUpcomingEvents;
    this.expandableLayoutCurrentEvents = expandableLayoutCurrentEvents;
    this.expandableLayoutUpcomingEvents = expandableLayoutUpcomingEvents;
    this.imageViewCurrentEventsExpandIndicator = imageViewCurrentEventsExpandIndicator;
    this.imageViewUpcomingEventsExpandIndicator = imageViewUpcomingEventsExpandIndicator;
    this.recyclerViewCurrentEvents = recyclerViewCurrentEvents;
    this.recyclerViewUpcomingEvents = recyclerViewUpcomingEvents;
    this.swipeRefresh = swipeRefresh;
    this.textViewCurrentEventsErrorHint = textViewCurrentEventsErrorHint;
    this.textViewUpcomingEventsErrorHint = textViewUpcomingEventsErrorHint;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_program_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramMomentBinding bind(@NonNull View rootView) {
    // Breaking out of missingId leaves id set to the first child view that was not found.
    int id;
    missingId: {
      // Lookups are grouped by view type, current before upcoming in each pair. For example, with
      // both containers missing, only containerCurrentEvents is reported.
      id = R.id.containerCurrentEvents;
      LinearLayout containerCurrentEvents = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerCurrentEvents == null) {
        break missingId;
      }

      id = R.id.containerUpcomingEvents;
      LinearLayout containerUpcomingEvents = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerUpcomingEvents == null) {
        break missingId;
      }

      id = R.id.expandableLayoutCurrentEvents;
      ExpandableLayout expandableLayoutCurrentEvents = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (expandableLayoutCurrentEvents == null) {
        break missingId;
      }

      id = R.id.expandableLayoutUpcomingEvents;
      ExpandableLayout expandableLayoutUpcomingEvents = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (expandableLayoutUpcomingEvents == null) {
        break missingId;
      }

      id = R.id.imageViewCurrentEventsExpandIndicator;
      ImageView imageViewCurrentEventsExpandIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewCurrentEventsExpandIndicator == null) {
        break missingId;
      }

      id = R.id.imageViewUpcomingEventsExpandIndicator;
      ImageView imageViewUpcomingEventsExpandIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewUpcomingEventsExpandIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerViewCurrentEvents;
      // The cast requires a RecyclerView or a subclass under this id; another class throws
      // ClassCastException.
      RecyclerView recyclerViewCurrentEvents = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCurrentEvents == null) {
        break missingId;
      }

      id = R.id.recyclerViewUpcomingEvents;
      RecyclerView recyclerViewUpcomingEvents = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUpcomingEvents == null) {
        break missingId;
      }

      // No lookup is made here because findChildViewById searches only below the root, and the
      // refresh layout is the root itself. It is cast instead, and a root of another type throws
      // ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.textViewCurrentEventsErrorHint;
      TextView textViewCurrentEventsErrorHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentEventsErrorHint == null) {
        break missingId;
      }

      id = R.id.textViewUpcomingEventsErrorHint;
      TextView textViewUpcomingEventsErrorHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewUpcomingEventsErrorHint == null) {
        break missingId;
      }

      // Argument order must match the constructor. Swapping two same-typed neighbours, such as the
      // two RecyclerViews, would compile but bind each list to the other section's field.
      return new ProgramMomentBinding((SwipeRefreshLayout) rootView, containerCurrentEvents,
          containerUpcomingEvents, expandableLayoutCurrentEvents, expandableLayoutUpcomingEvents,
          imageViewCurrentEventsExpandIndicator, imageViewUpcomingEventsExpandIndicator,
          recyclerViewCurrentEvents, recyclerViewUpcomingEvents, swipeRefresh,
          textViewCurrentEventsErrorHint, textViewUpcomingEventsErrorHint);
    }
    // For example, if every view except textViewUpcomingEventsErrorHint exists, all earlier checks
    // pass, id is R.id.textViewUpcomingEventsErrorHint, and the message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
