package app.contacts;

import java.text.Normalizer;

import xe.j_2;

/** @noinspection SpellCheckingInspection*/
public final class StripAccentsKt {
    public static final String stripAccents(String $this$stripAccents) {
        qe.l_2.f($this$stripAccents, "<this>");
        String normalized = Normalizer.normalize($this$stripAccents, Normalizer.Form.NFD);
        qe.l_2.e(normalized, "normalize(str, Normalizer.Form.NFD)");
        return new j_2("[\\p{InCombiningDiacriticalMarks}]").c(normalized, "");
    }
}
