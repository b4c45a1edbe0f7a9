/*
 * Produces one text line of library names and versions: entries collected by the component
 * container are formatted once at construction, while entries in the RegistryStore singleton are
 * formatted again on each summarize call and appended.
 */
package diagnostics;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DiagnosticsSummary implements Summarizable {
    private final String summary;
    private final RegistryStore store;

    DiagnosticsSummary(Set<LibraryEntry> infoSet, RegistryStore registryStore) {
        summary = formatEntries(infoSet);
        store = registryStore;
    }

    public static Component<Summarizable> component() {
        return Component.builder(Summarizable.class)
                .add(Dependency.setOf(LibraryEntry.class))
                .factory(container -> create(container))
                .build();
    }

    private static Summarizable create(ComponentContainer container) {
        return new DiagnosticsSummary(container.setOf(LibraryEntry.class), RegistryStore.getInstance());
    }

    /**
     * Entries become name/version pairs joined by single spaces with no trailing space, so two
     * entries give a/1 b/2 and an empty set gives an empty string; order follows the set's
     * iterator.
     */
    private static String formatEntries(Set<LibraryEntry> set) {
        StringBuilder s = new StringBuilder();
        Iterator<LibraryEntry> i = set.iterator();
        while (i.hasNext()) {
            LibraryEntry info = i.next();
            s.append(info.getName());
            s.append('/');
            s.append(info.getVersion());
            if (i.hasNext())
                s.append(' ');
        }
        return s.toString();
    }

    @Override
    public String summarize() {
        // An empty store returns the cached text unchanged, so no stray separator is added.
        if (store.getEntries().isEmpty()) {
            return summary;
        } else {
            return summary + " " + formatEntries(store.getEntries());
        }
    }
}
