package app.faculties;

import app.contacts.StripAccentsKt;
import app.event.Speaker;

import comparison.ComparisonUtils;

import java.util.Comparator;

/**
 * Gives the same ordering as FacultySortComparator, accent-stripped last-and-first name, and both
 * arguments must be Speaker instances.
 */
public final class FacultyFilteredSortComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonUtils.compare(
            StripAccentsKt.stripAccents(
                ((Speaker) obj).getLastAndFirstName()),
            StripAccentsKt.stripAccents(
                ((Speaker) obj2).getLastAndFirstName()));
    }
}
