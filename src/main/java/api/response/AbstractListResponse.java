/*
 * Holds the lists that Gson parses from one JSON response, each field filled from the key named in
 * its SerializedName annotation. Instances come from Gson through the no-argument constructor or
 * from the full constructor, and the mask constructor nulls the selected arguments before it
 * delegates to the full one. equals, hashCode and toString walk the same seven fields in the same
 * order, so two responses whose lists are equal in every field are equal and hash alike.
 */
package api.response;

import com.google.gson.annotations.SerializedName;

import app.event.Author;
import app.event.Category;
import app.event.LabelItem;
import app.event.Presentation;
import app.event.SubTheme;
import app.event.Theme;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AbstractListResponse {

    @SerializedName("coauthors")
    private final List<Author> coAuthors;

    @SerializedName("types")
    private final List<LabelItem> types;

    @SerializedName("themes")
    private final List<Theme> themes;

    @SerializedName("subthemes")
    private final List<SubTheme> subthemes;

    @SerializedName("categories")
    private final List<Category> categories;

    @SerializedName("list")
    private final List<Presentation> list;

    /**
     * Filled from the "listDeleted" key, and null when the key is absent, because nothing in this
     * class turns a missing list into an empty one.
     */
    @SerializedName("listDeleted")
    private final List<Integer> listDeleted;

    /**
     * Sets every list to null, giving Gson a no-argument constructor to call before it fills the
     * fields from JSON.
     */
    public AbstractListResponse()
    {
        this(null, null, null, null, null, null, null);
    }

    /**
     * Keeps each list reference as passed, with no copy and no null check. The unchecked casts
     * only widen the static element type, so later changes to a caller's list show through the
     * getters.
     */
    public AbstractListResponse(List<? extends Author> coAuthors, List<? extends LabelItem> types, List<? extends Theme> themes, List<? extends SubTheme> subthemes, List<? extends Category> categories, List<? extends Presentation> list, List<Integer> listDeletedIds) {
        this.coAuthors = (List<Author>)coAuthors;
        this.types = (List<LabelItem>)types;
        this.themes = (List<Theme>)themes;
        this.subthemes = (List<SubTheme>)subthemes;
        this.categories = (List<Category>)categories;
        this.list = (List<Presentation>)list;
        this.listDeleted = listDeletedIds;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public AbstractListResponse(List coAuthors, List types, List themes, List subthemes, List categories, List list, List listDeletedIds, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : coAuthors, (mask & 2) != 0 ? null : types, (mask & 4) != 0 ? null : themes,
                (mask & 8) != 0 ? null : subthemes, (mask & 0x10) != 0 ? null : categories, (mask & 0x20) != 0 ? null : list,
                (mask & 0x40) != 0 ? null : listDeletedIds);
    }

    public final List<Author> getCoAuthors() {
        return this.coAuthors;
    }

    public final List<Presentation> getList() {
        return this.list;
    }

    public final List<Integer> getListDeleted() {
        return this.listDeleted;
    }

    public final List<SubTheme> getSubthemes() {
        return this.subthemes;
    }

    public final List<Theme> getThemes() {
        return this.themes;
    }

    /**
     * Compares the fields in declaration order with Intrinsics.areEqual and returns false at the
     * first difference. Two nulls count as equal, and a null never equals a list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AbstractListResponse)) {
            return false;
        } else {
            AbstractListResponse other = (AbstractListResponse)o;
            if (!Intrinsics.areEqual(this.coAuthors, other.coAuthors)) {
                return false;
            } else if (!Intrinsics.areEqual(this.types, other.types)) {
                return false;
            } else if (!Intrinsics.areEqual(this.themes, other.themes)) {
                return false;
            } else if (!Intrinsics.areEqual(this.subthemes, other.subthemes)) {
                return false;
            } else if (!Intrinsics.areEqual(this.categories, other.categories)) {
                return false;
            } else if (!Intrinsics.areEqual(this.list, other.list)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.listDeleted, other.listDeleted);
            }
        }
    }

    public final List<LabelItem> getTypes() {
        return this.types;
    }

    /**
     * A null field counts as 0. Each of the first six field hashes is added and the sum multiplied
     * by 31, then listDeleted is added last, and int overflow wraps silently. Example: with only
     * listDeleted set to [3], the list hash is 31*1+3 = 34; every earlier term is 0, so the result
     * is 34.
     */
    @Override
    public int hashCode() {
        List authors = this.coAuthors;
        int lastHash = 0;
        int result = (authors == null ? 0 : authors.hashCode()) * 31;
        List typeList = this.types;
        result = (result + (typeList == null ? 0 : typeList.hashCode())) * 31;
        List current = this.themes;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.subthemes;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.categories;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        current = this.list;
        result = (result + (current == null ? 0 : current.hashCode())) * 31;
        List deletedIds = this.listDeleted;
        if (deletedIds != null) {
            lastHash = deletedIds.hashCode();
        }

        return result + lastHash;
    }

    @Override
    public String toString() {
        return "AbstractListResponse(coAuthors=" + this.coAuthors + ", types=" + this.types + ", themes=" + this.themes + ", subthemes=" + this.subthemes + ", categories=" + this.categories + ", list=" + this.list + ", listDeletedIds=" + this.listDeleted + ")";
    }
}
