/*
 * An immutable pair of name and version that can be built only through the static create method.
 */
package diagnostics;

/**
 * A library's name and version, shown as "name/version" by DiagnosticsSummary.
 */
public final class LibraryEntry {
    private final String name;
    private final String version;

    private LibraryEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * No check is made, so a null or empty name or version is stored as given.
     */
    public static LibraryEntry create(String name, String version) {
        return new LibraryEntry(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
