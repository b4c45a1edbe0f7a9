package app.contacts;

import java.util.Arrays;

public final class HtmlBody {
    private String body;

    public final String toHtml() {
        String content = "";

        if (!(body == null || body.length() == 0))
            content += this.body;
        qe.b0_2 companion = qe.b0_2.a;
        String html =
                "<html><head></head><body>" +
                    "%s" +
                "</body></html>";

        html = String.format(html, Arrays.copyOf(new Object[]{ content }, 1));
        qe.l_2.e(html, "format(format, *args)");

        return html;
    }

    public final HtmlBody setBody(String body) {
        this.body = body;
        return this;
    }
}
