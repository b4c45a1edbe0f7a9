package diagnostics;

public final class VersionInfo {
    // Returns null when the class is not available at runtime.
    public static String getVersion() {
        // NoClassDefFoundError is an Error, not an Exception, so it has to be caught by name.
        try { return kotlin.KotlinVersion.CURRENT.toString(); }
        catch (NoClassDefFoundError err) { return null; }
    }
}
