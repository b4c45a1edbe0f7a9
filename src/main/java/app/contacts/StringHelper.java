/*
 * Shared string helpers: joining optional values into a comma-separated list, and turning HTML
 * into plain text.
 */
package app.contacts;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class StringHelper {
    public static final StringHelper instance = new StringHelper();

    private StringHelper() {}

    /**
     * Drops null and empty items and joins the rest with ", " in their given order. It returns
     * null rather than an empty string when nothing remains. Example: ("a", null, "", "b") gives
     * "a, b".
     */
    public static String join(String... item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        List<String> nonEmptyValues = new ArrayList<>();
        for (String s : item) if (!(s == null || s.length() == 0))
            nonEmptyValues.add(s);

        int i = 0;
        for (String s : nonEmptyValues) {
            int place = i + 1;
            if (i < 0) CollectionsKt.throwIndexOverflow();

            String it = s;
            if (i != 0) stringBuilder.append(", ");

            stringBuilder.append(it);
            i = place;
        }

        boolean equal = stringBuilder.length() == 0;
        return equal ? null : stringBuilder.toString();
    }

    /**
     * Null or empty input is returned as it came; otherwise Html.fromHtml parses the markup, in
     * compact mode on API 24 and later and in the older one-argument form below that.
     */
    public static String toPlainText(String html) {
        boolean equal = html == null || html.length() == 0;
        if (equal) {
            return html;
        } else {
            String plainText = Build.VERSION.SDK_INT >= 24
                    ? Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString()
                    : Html.fromHtml(html).toString();

            return plainText;
        }
    }
}
