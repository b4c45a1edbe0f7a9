/*
 * A single-method contract for anything that can describe itself in one line.
 */
package diagnostics;

/**
 * Gives a one-line summary, such as the "name/version" list of DiagnosticsSummary.
 */
public interface Summarizable {
    String summarize();
}
