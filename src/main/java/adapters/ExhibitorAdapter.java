/*
 * Shows Exhibitor records as list rows with note and bookmark indicators, a logo loaded through
 * Glide, and the stand and firm texts, and passes a row's Exhibitor to the callback when tapped.
 * The adapter inflates ExhibitorItemBinding for each new holder, binds the item at the position
 * and sets a fresh click listener each time a row is bound.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.Exhibitor;

import app.binding.ExhibitorItemBinding;

import com.bumptech.glide.Glide;

import com.drareren.fenvebex.jni2023.R;

import kotlin.Unit;

import adapter.BaseViewHolder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.contacts.ViewUtils;

/**
 Adapter for Exhibitor items in a Realm-backed list
 */
public final class ExhibitorAdapter extends RealmListAdapter<Exhibitor, ExhibitorAdapter.ExhibitorViewHolder> {
  /**
   * Receives the Exhibitor of any row the user taps.
   */
  private final Function1<Exhibitor, Unit> callback;

  public ExhibitorAdapter(Function1<? super Exhibitor, Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.callback = (Function1<Exhibitor, Unit>) callback;
  }

  /**
   * Invoked from the row's click listener with the item bound at that time.
   */
  private static final void onExhibitorClick(ExhibitorAdapter adapter, Exhibitor item, View view) {
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    adapter.callback.invoke(item);
  }

  @Override
  public void onBindViewHolder(ExhibitorAdapter.ExhibitorViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Exhibitor item = getItem(position);
    // Null entries leave the row unbound and without a new listener.
    if (item == null) return;
    holder.bind(item);
    // Replaced on each bind so a recycled row never reports the item it held before.
    holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        ExhibitorAdapter.onExhibitorClick(ExhibitorAdapter.this, item, view);
      }
    });
  }

  @Override
  public ExhibitorAdapter.ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // Not attached to the parent here; RecyclerView adds the view when it lays out the row.
    ExhibitorItemBinding binding = ExhibitorItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
    return new ExhibitorAdapter.ExhibitorViewHolder(binding);
  }

  public final class ExhibitorViewHolder extends BaseViewHolder<Exhibitor> {
    private final ExhibitorItemBinding binding;

    public ExhibitorViewHolder(ExhibitorItemBinding binding) {
      super(binding);
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
    }

    @Override
    public void bind(Exhibitor item) {
      Intrinsics.checkNotNullParameter(item, "item");
      ViewUtils viewUtils = ViewUtils.INSTANCE;
      viewUtils.setVisible(binding.entityUtil.noteIndicator, item.hasNote());
      // The bookmark indicator is driven by isVisible, not by a separate bookmark flag.
      viewUtils.setVisible(binding.entityUtil.bookmarkIndicator, item.isVisible());
      // Glide loads the logo asynchronously into the view tied to this row's context, showing
      // ic_sponsor_details in its place while the load is pending.
      Glide.with(this.itemView.getContext()).load(item.getLogoUrlText()).placeholder(R.drawable.ic_sponsor_details).into(binding.logo);
      binding.textViewExhibitorStand.setText(item.getStandNameText());
      binding.textViewExhibitorFirm.setText(item.getFirmText());
      // Called after the stand and firm texts are written; the type view passed here is not given
      // text in this bind.
      viewUtils.updateTextVisibility(binding.textViewExhibitorFirm, binding.textViewExhibitorStand, binding.textViewExhibitorType);
    }

    /**
     * Lets the adapter set the click listener on the row's root view.
     */
    public final ExhibitorItemBinding getBinding() {
      return binding;
    }
  }
}
