/*
 * Builds a complete HTML page for an article from pieces supplied separately. Each setter turns
 * its input into an HTML fragment, or keeps raw text, in a field and returns the builder so calls
 * can be chained. toHtml then joins the non-empty fragments in a fixed order: heading, coauthors,
 * affiliations, type, theme, content areas, figures. It places them inside a page with an embedded
 * style sheet. Authors feed two fragments: a list of names and a numbered, de-duplicated list of
 * affiliations, whose superscript numbers match the ones placed after each name.
 */
package app.contacts;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.event.Author;
import app.event.Figure;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ArticleHtmlBuilder {
    /**
     * HTML built by setContent; toHtml inserts it as it is.
     */
    private String content;
    /**
     * HTML built by setFigures; toHtml inserts it as it is.
     */
    private String figures;

    /**
     * HTML fragments built together by setAuthors; both stay null until it gets a non-null list.
     */
    private String affiliates;
    private String coauthors;

    /**
     * number and title hold encoded span markup, or an empty string when set to null; type and
     * theme hold raw text and are encoded only in toHtml.
     */
    private String number;
    private String title;
    private String type;
    private String theme;

    /**
     * Null passes through unchanged so optional values can be handed in directly; otherwise HTML
     * special characters are escaped.
     */
    private static String encode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Joins department, institution and location, skipping empty parts. The comma after the
     * department is added only if something follows it. The location gets parentheses only when an
     * institution comes before it, with no separator. Example: "Physics", "State University",
     * "Boston" gives "Physics, State University(Boston)", while department and location alone give
     * "Physics, Boston". The result is not encoded.
     */
    private String formatAffiliation(Author a) {
        SpannableStringBuilder affiliationBuilder = new SpannableStringBuilder();
        if (!(a.getDepartment() == null || a.getDepartment().length() == 0)) {
            affiliationBuilder.append(a.getDepartment());
            if (!(a.getInstitution() == null || a.getInstitution().length() == 0)) {
                affiliationBuilder.append(", ");
            } else if (!(a.getLocation() == null || a.getLocation().length() == 0)) {
                affiliationBuilder.append(", ");
            }
        }
        if (!(a.getInstitution() == null || a.getInstitution().length() == 0)) {
            affiliationBuilder.append(a.getInstitution());
        }
        if (!(a.getLocation() == null || a.getLocation().length() == 0)) {
            String locationText = a.getLocation();
            if (!(a.getInstitution() == null || a.getInstitution().length() == 0)){
                String format = String.format("(%s)", Arrays.copyOf(new Object[]{a.getLocation()}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                locationText = format;
            }
            affiliationBuilder.append(locationText);
        }
        String affiliationText = affiliationBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(affiliationText, "SpannableStringBuilder()…\n            }.toString()");
        return affiliationText;
    }

    /**
     * Maps each author to an affiliation string and keeps the first occurrence of each distinct
     * one, in author order, so authors who share an affiliation share a number. Entries are joined
     * with ", ", and only when there are two or more distinct entries is each prefixed with a
     * 1-based superscript. Example: affiliations A, B, A give "<sup>1</sup>A, <sup>2</sup>B". A
     * null or empty list yields an empty string.
     */
    private String buildAffiliations(List<? extends Author> authors) {
        SpannableStringBuilder affiliations = new SpannableStringBuilder();
        List<String> formatted = null;

        if (authors != null) {
            Collection<String> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(authors, 10));
            for (Author a : authors) {
                mapped.add(formatAffiliation(a));
            }
            formatted = CollectionsKt.distinct(mapped);
        }

        if (formatted != null) {
            int i = 0;
            for (String s : formatted) {
                int place = i + 1;
                // The counter can only be negative after wrapping past Integer.MAX_VALUE; the call
                // then throws instead of numbering wrongly.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                String author = s;
                if (i != 0) affiliations.append(", ");

                if (formatted.size() > 1)
                    affiliations.append("<sup>" + place + "</sup>");

                // Only the affiliation text is encoded; the superscript markup is appended raw.
                affiliations.append(encode(author));
                i = place;
            }
        }

        String affiliationsStr = affiliations.toString();
        Intrinsics.checkNotNullExpressionValue(affiliationsStr, "SpannableStringBuilder()…\n            }.toString()");
        return affiliationsStr;
    }

    /**
     * Lists authors as an initial plus last name, joined by ", ", in input order and without
     * de-duplication. The distinct affiliation list is rebuilt here exactly as in
     * buildAffiliations. Each name's superscript is therefore the 1-based position of its
     * affiliation in that list, matching the numbers printed before the affiliations. No numbers
     * are added when there are fewer than two distinct affiliations.
     */
    private String buildAuthors(List<? extends Author> authors) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List<String> formatted = null;

        if (authors != null) {
            Collection<String> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(authors, 10));
            for (Author a : authors) {
                mapped.add(formatAffiliation(a));
            }
            formatted = CollectionsKt.distinct(mapped);
        }

        if (authors != null) {
            int i = 0;
            for (Author a : authors) {
                int place = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                Author author = a;
                if (i != 0) stringBuilder.append(", ");

                String firstname = author.getFirstName();
                // Keeps only the upper-cased first character of the first name, followed by ". ";
                // an author with no last name still gets the initial.
                if (firstname != null && firstname.length() != 0) stringBuilder.append(encode(String.valueOf(Character.toUpperCase(StringsKt.first(firstname)))) + ". ");

                String lastname = author.getLastName();
                if (lastname != null) stringBuilder.append(encode(lastname));

                if (formatted != null && !formatted.isEmpty() && formatted.size() > 1) {
                    String authorAffiliation = formatAffiliation(a);
                    // The author's affiliation string is produced the same way as the list
                    // entries, so indexOf finds the first, and only, matching position in the
                    // de-duplicated list.
                    stringBuilder.append(" <sup>" + (formatted.indexOf(authorAffiliation) + 1) + "</sup>");
                }
                i = place;
            }
        }

        String authorsStr = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(authorsStr, "stringBuilder.toString()");
        return authorsStr;
    }

    /**
     * Joins the stored fragments in a fixed order, skipping null or empty ones, then fills the
     * page template. number and title share one h1, so the heading appears when either of them is
     * non-empty. Coauthors, affiliates, content and figures go in as already-built HTML; type and
     * theme are encoded here.
     */
    public final String toHtml() {
        String article = "";

        if (!((number == null || number.length() == 0) && (title == null || title.length() == 0))) {
            String format = String.format("<h1>%s<hr></h1>", Arrays.copyOf(new Object[]{ number + title }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
            article += format;
        }

        if (!(coauthors == null || coauthors.length() == 0)) {
            String format = String.format("<div class='coauthors'>%s</div>", Arrays.copyOf(new Object[]{ coauthors }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
            article += format;
        }

        if (!(affiliates == null || affiliates.length() == 0)) {
            String format = String.format("<em><div class='affiliate'>%s</div></em>", Arrays.copyOf(new Object[]{ affiliates }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
            article += format;
        }

        if (!(type == null || type.length() == 0)) {
            String format = String.format("<p class='type'>%s</p>", Arrays.copyOf(new Object[]{ encode(type) }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
            article += format;
        }

        if (!(theme == null || theme.length() == 0)) {
            String format = String.format("<p class='theme'>%s</p>", Arrays.copyOf(new Object[]{ encode(theme) }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
            article += format;
        }

        if (!(content == null || content.length() == 0))
            article += content;

        if (!(figures == null || figures.length() == 0))
            article += figures;

        // The template passes through String.format, so a literal percent sign is written "%%" and
        // the single %s is the only placeholder; article is a format argument, so percent signs
        // inside it are not interpreted.
        String format =
                "<html><head>" +
                "<style>" +
                    "body{padding: 20px}" +
                    ".center-fit{ max-width: 100%%; object-fit: contain;}" +
                    ".number{font-family: 'Times New Roman';font-size: 12pt ;color: 2D3063; display:block;}" +
                    ".title{font-family: 'Times New Roman'; font-size: 14pt;display: block;}" +
                    ".coauthors{font-family: 'Times New Roman'; font-size: 11px;}" +
                    ".affiliate{font-family: 'Times New Roman'; font-size: 11px;font-style: italic;}" +
                    ".theme{font-family: 'Times New Roman'; font-size:12pt}" +
                    ".name{font-family: 'Times New Roman'; font-size: 16px; text-decoration: underline;}" +
                    ".content{font-family: 'Times New Roman'; font-size: 10pt; text-align: justify;}" +
                "</style>" +
                "</head><body>" +
                    "%s" +
                "</body></html>";
        format = String.format(format, Arrays.copyOf(new Object[]{ article }, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

        return format;
    }

    /**
     * Takes a flat array of alternating entries: even indices are area names and odd indices the
     * matching text. An odd length throws IllegalArgumentException before anything is stored. Each
     * call replaces the previous content, and the values go into the markup without encoding.
     */
    public final ArticleHtmlBuilder setContent(String[] areas) {
        Intrinsics.checkNotNullParameter(areas, "areas");
        int modulo = areas.length % 2;
        if (modulo != 0) throw new IllegalArgumentException("Make sure all content is paired with areaName and area");

        SpannableStringBuilder contentHtml = new SpannableStringBuilder();
        for (int i = 0; i < areas.length; i += 2) {
            if (!(TextUtils.isEmpty(areas[i]) && TextUtils.isEmpty(areas[i + 1]))) {
                CharSequence areaName = areas[i];
                CharSequence area = areas[i + 1];

                // A pair with only one part present gets past the check above but is dropped here;
                // only pairs with both name and text are rendered.
                if (!(areaName == null || areaName.length() == 0) &&
                        !(area == null || area.length() == 0)) {

                    String format =
                            "<div class='content'>" +
                            "<p class='name'>%s</p>" +
                            "<p class='content'>%s</p>" +
                            "</div>";
                    format = String.format(format, Arrays.copyOf(new Object[]{ areaName, area }, 2));
                    Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");

                    contentHtml.append(format);
                }
            }
        }
        this.content = contentHtml.toString();
        return this;
    }

    /**
     * A null list leaves earlier coauthors and affiliates untouched; a non-null one rebuilds both
     * from the same list so their superscript numbers agree.
     */
    public final ArticleHtmlBuilder setAuthors(List<? extends Author> authors) {
        if (authors != null) {
            coauthors = buildAuthors(authors);
            affiliates = buildAffiliations(authors);
        }
        return this;
    }

    /**
     * Renders each figure as a caption paragraph above an image whose src is the encoded image
     * URL; a null caption becomes an empty paragraph. The list must be non-null, and an empty list
     * stores an empty string, which toHtml skips.
     */
    public final ArticleHtmlBuilder setFigures(List<? extends Figure> figures) {
        Intrinsics.checkNotNullParameter(figures, "figures");
        SpannableStringBuilder figuresHtml = new SpannableStringBuilder();
        for (Figure i : figures) {
            String image =
                    "<div>" +
                        "<p class='content'>%s</p>" +
                        "<img class='center-fit' src='%s' />" +
                    "</div>";
            image = String.format(image, Arrays.copyOf(new Object[]{ i.getCaption() != null ? encode(i.getCaption()) : "", encode(i.getImageUrl()) }, 2));
            Intrinsics.checkNotNullExpressionValue(image, "format(this, *args)");
            figuresHtml.append(image);
        }
        this.figures = figuresHtml.toString();
        return this;
    }

    /**
     * An empty, non-null number still becomes an empty span, which toHtml counts as non-empty, so
     * it brings out the heading; null stores an empty string.
     */
    public final ArticleHtmlBuilder setNumber(String number) {
        String num = "";
        if (number != null) {
            String format = "<span class='number'>%s</span>";
            format = String.format(format, Arrays.copyOf(new Object[]{ encode(number) }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");

            num = format;
        }
        this.number = num;
        return this;
    }

    /**
     * Kept raw; toHtml encodes it and skips it when empty.
     */
    public final ArticleHtmlBuilder setTheme(String theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Like setNumber: null stores an empty string, while any other value, even an empty one, is
     * wrapped in an encoded span.
     */
    public final ArticleHtmlBuilder setTitle(String title) {
        String titleHtml = "";
        if (title != null) {
            String format = "<span class='title'>%s</span>";
            format = String.format(format, Arrays.copyOf(new Object[]{ encode(title) }, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");

            titleHtml = format;
        }
        this.title = titleHtml;
        return this;
    }

    /**
     * Kept raw; toHtml encodes it and skips it when empty.
     */
    public final ArticleHtmlBuilder setType(String type) {
        this.type = type;
        return this;
    }
}
