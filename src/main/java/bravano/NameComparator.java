/*
 * Compares two exhibitors by firm text through Kotlin's compareValues, which ranks a null firm
 * text before any non-null one.
 */
package bravano;

import app.event.Exhibitor;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Orders bravano by firm name.
public final class NameComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((Exhibitor)first).getFirmText(), ((Exhibitor)second).getFirmText());
   }
}
