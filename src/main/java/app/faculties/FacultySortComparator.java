/*
 * Compares two speakers by the stripAccents form of getLastAndFirstName using compareValues, where
 * null sorts first; an argument that is not a Speaker throws ClassCastException.
 */
package app.faculties;

import app.contacts.StripAccentsKt;
import app.event.Speaker;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class FacultySortComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(
            StripAccentsKt.stripAccents(
                ((Speaker) obj).getLastAndFirstName()),
            StripAccentsKt.stripAccents(
                ((Speaker) obj2).getLastAndFirstName()));
    }
}
