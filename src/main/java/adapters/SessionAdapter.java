/*
 * Shows program Session2 records as rows with time, date, title, session type and room, and passes
 * a row's session to the callback when tapped. Each bind reformats the raw session fields for
 * display and hides any text view whose value is missing, then sets a fresh click listener on the
 * row.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.event.Session2;

import app.binding.ItemProgramBinding;

import kotlin.Unit;

import java.util.Arrays;

import adapter.BaseViewHolder;

import kotlin.jvm.functions.Function1;

import app.contacts.DateUtils;
import app.contacts.DateUtils.DatePattern;
import app.contacts.StringHelper;
import app.contacts.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 Adapter for Session2 items in a Realm-backed list
 */
public final class SessionAdapter extends RealmListAdapter<Session2, SessionAdapter.SessionViewHolder> {
  /**
   * Receives the session of any tapped row.
   */
  private final Function1<Session2, Unit> callback;

  public SessionAdapter(Function1<? super Session2, Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.callback = (Function1<Session2, Unit>) callback;
  }

  /**
   * Called from the row listener with the session bound at that moment.
   */
  private static final void onSessionClick(SessionAdapter adapter, Session2 item, View view) {
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    adapter.callback.invoke(item);
  }

  @Override
  public void onBindViewHolder(SessionAdapter.SessionViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The item is passed to bind without a null check.
    Session2 item = getItem(position);
    holder.bind(item);
    // Set anew on every bind so recycled rows report their current session.
    holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        onSessionClick(SessionAdapter.this, item, view);
      }
    });
  }

  @Override
  public SessionAdapter.SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The row is not attached here; RecyclerView attaches it to the parent.
    ItemProgramBinding binding = ItemProgramBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
    return new SessionAdapter.SessionViewHolder(binding);
  }

  public final class SessionViewHolder extends BaseViewHolder<Session2> {
    private final ItemProgramBinding binding;

    public SessionViewHolder(ItemProgramBinding binding) {
      super(binding);
      Intrinsics.checkNotNullParameter(binding, "binding");
      this.binding = binding;
    }

    @Override
    public void bind(Session2 item) {
      Intrinsics.checkNotNullParameter(item, "item");
      ViewUtils viewUtils = ViewUtils.INSTANCE;
      // The note indicator follows hasQuestion and the bookmark indicator follows getBookmarked.
      viewUtils.setVisible(binding.containerEntityUtil.noteIndicator, item.hasQuestion());
      viewUtils.setVisible(binding.containerEntityUtil.bookmarkIndicator, item.getBookmarked());
      TextView textViewTime = binding.textViewtime;
      Intrinsics.checkNotNullExpressionValue(textViewTime, "binding.textViewtime");
      // Start and finish go on two lines, then each ":" becomes "h": "09:30" and "10:15" give
      // "09h30\n10h15".
      String time = String.format("%s\n%s", Arrays.copyOf(new Object[]{item.getStartValue(), item.getFinishValue()}, 2));
      Intrinsics.checkNotNullExpressionValue(time, "format(this, *args)");
      viewUtils.setTextOrHide(textViewTime, StringsKt.replace(time, ":", "h", false));
      TextView textViewDate = binding.textViewDate;
      Intrinsics.checkNotNullExpressionValue(textViewDate, "binding.textViewDate");
      // The stored date is parsed with the YYYY_MM_DD pattern and shown with the dd_MMM pattern.
      viewUtils.setTextOrHide(textViewDate, DateUtils.INSTANCE.formatDate(item.getDateValue(), DatePattern.YYYY_MM_DD, DatePattern.dd_MMM));
      TextView textViewTitle = binding.textViewTitle;
      Intrinsics.checkNotNullExpressionValue(textViewTitle, "binding.textViewTitle");
      String titleValue = item.getTitleValue();
      String withoutOpenTag;
      String title;
      // Only the em tags are removed and their text stays, so "A <em>new</em> idea" becomes "A new
      // idea"; a null title stays null and its view is hidden.
      if (titleValue != null && (withoutOpenTag = StringsKt.replace(titleValue, "<em>", "", false)) != null) {
        title = StringsKt.replace(withoutOpenTag, "</em>", "", false);
      } else {
        title = null;
      }
      viewUtils.setTextOrHide(textViewTitle, title);
      TextView textViewDescription = binding.textViewDescription;
      Intrinsics.checkNotNullExpressionValue(textViewDescription, "binding.textViewDescription");
      // The description line shows the session type labels joined by StringHelper.
      viewUtils.setTextOrHide(textViewDescription, StringHelper.instance.join(item.getTypeSessionLabelValue()));
      CharSequence backgroundColor = item.getBackgroundColorValue();
      // The colour is applied only when a value is present; otherwise the text keeps the colour
      // the view already had from the layout or an earlier bind.
      if (!(backgroundColor == null || backgroundColor.length() == 0)) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        binding.textViewDescription.setTextColor(Color.parseColor(item.getBackgroundColorValue()));
      }
      TextView textViewRoom = binding.textViewRoom;
      Intrinsics.checkNotNullExpressionValue(textViewRoom, "binding.textViewRoom");
      viewUtils.setTextOrHide(textViewRoom, item.getRoomValue());
      // Runs after all three texts are set, so it sees this bind's values.
      viewUtils.updateTextVisibility(binding.textViewTitle, binding.textViewDescription, binding.textViewRoom);
    }

    /**
     * Lets the adapter set the click listener on the row's root view.
     */
    public final ItemProgramBinding getBinding() {
      return binding;
    }
  }
}
