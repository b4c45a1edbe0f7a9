/*
 * Shows Presentation records as list rows: each bind writes the indicators and a numbered title,
 * then queries the shared Realm by id to fill the theme line, and each row click passes its
 * Presentation to the callback. The adapter creates and binds the holders, while the holder reads
 * the Realm through the outer instance, so every bind runs Realm queries on the thread that binds.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.event.LabelItem;
import app.event.Author;
import app.event.Presentation;
import app.event.Theme;

import app.binding.AbstractItemBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import io.realm.Realm;

import java.util.Arrays;

import adapter.BaseViewHolder;

import kotlin.jvm.functions.Function1;

import app.contacts.ViewUtils;

/**
 Adapter for Abstract (Presentation) items in a Realm-backed list
 */
public final class AbstractAdapter extends RealmListAdapter<Presentation, AbstractAdapter.AbstractViewHolder> {
  /**
   * Queried on every bind for the Theme row (and other lookups), so this Realm must stay open for
   * as long as the adapter binds rows.
   */
  private final Realm realm;
  private final Function1<Presentation, Unit> callback;

  /**
   * Both arguments are checked for null and the call throws at once, so a missing Realm or
   * callback fails here rather than on the first bind or click.
   */
  public AbstractAdapter(Realm realm, Function1<? super Presentation, Unit> callback) {
    Intrinsics.checkNotNullParameter(realm, "realm");
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.realm = realm;
    this.callback = (Function1<Presentation, Unit>) callback;
  }

  /**
   * Called from the row's click listener; forwards the exact item bound at that moment to the
   * callback.
   */
  private static final void onAbstractClick(AbstractAdapter adapter, Presentation item, View view) {
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    adapter.callback.invoke(item);
  }

  @Override
  public void onBindViewHolder(AbstractAdapter.AbstractViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Presentation item = getItem(position);
    // A null entry leaves the row as it was, with no bind and no new listener.
    if (item == null) return;
    holder.bind(item);
    // A new listener is set on each bind so a recycled row reports its current item, not the one
    // it showed before.
    holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        AbstractAdapter.onAbstractClick(AbstractAdapter.this, item, view);
      }
    });
  }

  @Override
  public AbstractAdapter.AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because RecyclerView adds the row view to the parent itself.
    AbstractItemBinding binding = AbstractItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
    return new AbstractAdapter.AbstractViewHolder(binding);
  }

  public final class AbstractViewHolder extends BaseViewHolder<Presentation> {
    private final AbstractItemBinding binding;

    public AbstractViewHolder(AbstractItemBinding binding) {
      super(binding);
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
    }

    @Override
    public void bind(Presentation abstractItem) {
      Intrinsics.checkNotNullParameter(abstractItem, "abstract");
      ViewUtils viewUtils = ViewUtils.INSTANCE;
      // The note indicator follows hasSummary and the bookmark indicator follows isFlagged,
      // toggled on every bind so recycled rows don't keep stale state.
      viewUtils.setVisible(binding.containerEntityUtil.noteIndicator, abstractItem.hasSummary());
      viewUtils.setVisible(binding.containerEntityUtil.bookmarkIndicator, abstractItem.isFlagged());
      CharSequence number = abstractItem.readNumber();
      // Example: readNumber "12" gives prefix "12 - " and title "Intro" becomes "12 - Intro"; a
      // null or empty number gives just "Intro".
      String titleNumber = (number == null || number.length() == 0) ? "" : abstractItem.readNumber() + " - ";
      TextView textView = binding.textViewAbstractTitle;
      String title = String.format("%s%s", Arrays.copyOf(new Object[]{titleNumber, abstractItem.readTitle()}, 2));
      Intrinsics.checkNotNullExpressionValue(title, "format(this, *args)");
      textView.setText(title);
      // Find label item
      LabelItem labelItem = (LabelItem) AbstractAdapter.this.realm.where(LabelItem.class).equalTo("id", abstractItem.readType()).findFirst();
      // Find theme item
      Theme theme = (Theme) AbstractAdapter.this.realm.where(Theme.class).equalTo("id", abstractItem.readTheme()).findFirst();
      // Find author item
      Author coAuthor = (Author) AbstractAdapter.this.realm.where(Author.class).equalTo("id", abstractItem.readCoAuthorPresenter()).findFirst();
      // Only the theme name is shown; with no Theme for the id the text is cleared.
      binding.textViewAbstractTypeTheme.setText(theme != null ? String.valueOf(theme.getLabel()) : null);
      // Runs after both texts are set, so it sees this bind's values.
      viewUtils.updateTextVisibility(binding.textViewAbstractTitle, binding.textViewAbstractTypeTheme);
    }

    /**
     * Used by onBindViewHolder to reach the root view that gets the click listener.
     */
    public final AbstractItemBinding getBinding() {
      return binding;
    }
  }
}
