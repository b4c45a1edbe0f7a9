/*
 * Orders speakers by getLastAndFirstName after stripAccents, through Kotlin compareValues, which
 * puts a null key before any non-null one; both arguments are cast to Speaker.
 */
package app.faculties;

import app.contacts.StripAccentsKt;
import app.event.Speaker;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class FacultyFilteredSortComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(
            StripAccentsKt.stripAccents(
                ((Speaker) obj).getLastAndFirstName()),
            StripAccentsKt.stripAccents(
                ((Speaker) obj2).getLastAndFirstName()));
    }
}
