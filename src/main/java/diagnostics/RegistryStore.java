/*
 * Holds one shared set of library entries and hands callers snapshots of it.
 */
package diagnostics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide store of the library entries known at run time. DiagnosticsSummary reads a copy of
 * them on each summarize call.
 */
public final class RegistryStore {
    private static final RegistryStore INSTANCE = new RegistryStore();
    private final Set<LibraryEntry> entries = new HashSet<>();

    private RegistryStore() {
    }

    public static RegistryStore getInstance() {
        return INSTANCE;
    }

    public Set<LibraryEntry> getEntries() {
        // The copy is made while holding the set's own lock, so a caller gets a fixed snapshot
        // that later changes to the store never alter.
        synchronized (entries) {
            return Collections.unmodifiableSet(new HashSet<>(entries));
        }
    }
}
