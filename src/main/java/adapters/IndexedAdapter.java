/*
 * Lists Speaker records as faculty rows and acts as a SectionIndexer for a fast-scroll index by
 * initial letter. getSections walks the whole list, collects the first letter of each
 * accent-stripped last-and-first name in first-seen order and stores the position where each
 * letter first appears; getPositionForSection reads those stored positions, so getSections must
 * run after the data changes and before any section lookup.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import app.binding.FacultyItemBinding;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.directory.FacultyViewHolder;

import kotlin.jvm.functions.Function1;

import app.event.Speaker;

import app.contacts.StripAccentsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 Adapter for Speaker items with section indexer for directory lists
 */
public final class IndexedAdapter extends RealmListAdapter<Speaker, FacultyViewHolder> implements SectionIndexer {
  private final Function1<Speaker, Unit> callback;
  /**
   * Position of the first item in each section, index-aligned with the array getSections returns;
   * empty until getSections runs.
   */
  private List<Integer> sectionPositions;

  public IndexedAdapter(Function1<? super Speaker, Unit> callback) {
    Intrinsics.checkNotNullParameter(callback, "callback");
    this.callback = (Function1<Speaker, Unit>) callback;
    this.sectionPositions = new ArrayList<>();
  }

  private static final void onSectionItemClick(IndexedAdapter adapter, Speaker item, View view) {
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    adapter.callback.invoke(item);
  }

  @Override
  public String[] getSections() {
    // Example: names "Ábel", "Adams", "Brown" strip to initials A, A, B, giving sections ["A","B"]
    // and positions [0,2].
    ArrayList<String> sectionStrings = new ArrayList<>();
    ArrayList<Integer> positions = new ArrayList<>();
    int count = 0;
    Iterator<Speaker> iter = getItemList().iterator();
    while (iter.hasNext()) {
      Speaker speaker = iter.next();
      int index = count + 1;
      // count only goes negative after passing Integer.MAX_VALUE items, where the index would
      // overflow.
      if (count < 0) {
        CollectionsKt.throwIndexOverflow();
      }
      // first throws on an empty string, so every speaker needs a non-empty name; the letter is
      // compared as is, so "a" and "A" become separate sections.
      String initials = String.valueOf(StringsKt.first(StripAccentsKt.stripAccents(speaker.getLastAndFirstName())));
      if (!sectionStrings.contains(initials)) {
        sectionStrings.add(initials);
        positions.add(count);
      }
      count = index;
    }
    // Replaced on every call, so positions always match the latest sections array.
    sectionPositions = positions;
    return sectionStrings.toArray(new String[0]);
  }

  @Override
  public void onBindViewHolder(FacultyViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Speaker item = getItem(position);
    // Unlike the other adapters, the item is bound without a null check.
    holder.bind(item);
    holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        onSectionItemClick(IndexedAdapter.this, item, view);
      }
    });
  }

  @Override
  public FacultyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    FacultyItemBinding binding = FacultyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");
    return new FacultyViewHolder(binding);
  }

  @Override
  public int getPositionForSection(int section) {
    // Throws if section is outside the last getSections result, including before getSections has
    // ever run.
    return sectionPositions.get(section).intValue();
  }

  @Override
  public int getSectionForPosition(int position) {
    // Every position maps to section 0.
    return 0;
  }
}
