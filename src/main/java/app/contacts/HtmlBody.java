/*
 * Wraps an optional body fragment in a bare HTML page; setBody stores it unchanged and chainable,
 * and toHtml inserts it without encoding, leaving the body empty when it is null or empty.
 */
package app.contacts;

import java.util.Arrays;

public final class HtmlBody {
    private String body;

    public final String toHtml() {
        String content = "";

        if (!(body == null || body.length() == 0))
            content += this.body;
        String html =
                "<html><head></head><body>" +
                    "%s" +
                "</body></html>";

        html = String.format(html, Arrays.copyOf(new Object[]{ content }, 1));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(html, "format(format, *args)");

        return html;
    }

    public final HtmlBody setBody(String body) {
        this.body = body;
        return this;
    }
}
