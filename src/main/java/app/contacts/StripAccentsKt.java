/*
 * Removes diacritics by decomposing the text to NFD, which splits a letter such as é into e plus a
 * combining accent, then deleting every character in the Combining Diacritical Marks block; a null
 * argument throws.
 */
package app.contacts;

import java.text.Normalizer;

import kotlin.text.Regex;

/** @noinspection SpellCheckingInspection*/
public final class StripAccentsKt {
    public static final String stripAccents(String $this$stripAccents) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$stripAccents, "<this>");
        String normalized = Normalizer.normalize($this$stripAccents, Normalizer.Form.NFD);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(normalized, "normalize(str, Normalizer.Form.NFD)");
        return new Regex("[\\p{InCombiningDiacriticalMarks}]").replace(normalized, "");
    }
}
