/*
 * Holds one presentation record, stored in Realm with id as primary key, filled from JSON through
 * Gson's annotated keys, and passed between Android components as a Parcelable. Values enter
 * through the store* methods, which every constructor and the public set/write methods call. They
 * leave through the one- and two-letter proxy-interface accessors that the get/read methods and
 * writeToParcel wrap. writeToParcel and the Parcel constructor must keep the same field order,
 * since each reads back exactly what the other wrote. The Profile methods derive a flag and a
 * has-summary test from the approved and summary fields.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.app_event_PresentationRealmProxyInterface;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public class Presentation extends RealmObject implements Profile, Parcelable, app_event_PresentationRealmProxyInterface {

    /**
     * Android finds this static CREATOR field by name when unparceling a Presentation.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    /**
     * Boxed so that the no-arg constructor and a parcel carrying a null value can leave the
     * primary key null.
     */
    @PrimaryKey
    @SerializedName("Id")
    private Integer id;
    @SerializedName("Number")
    private String number;
    @SerializedName("Category")
    private Integer category;
    @SerializedName("Type")
    private Integer type;
    @SerializedName("Theme")
    private Integer theme;
    @SerializedName("CoAuthorMain")
    private Integer coAuthorMain;
    @SerializedName("CoAuthorPresenter")
    private Integer coAuthorPresenter;
    @SerializedName("Title")
    private String title;
    @SerializedName("Area1")
    private String area1;
    @SerializedName("Area2")
    private String area2;
    @SerializedName("Area3")
    private String area3;
    @SerializedName("Area4")
    private String area4;
    @SerializedName("Area5")
    private String area5;
    @SerializedName("Area6")
    private String area6;
    @SerializedName("Area7")
    private String area7;
    @SerializedName("Area8")
    private String area8;
    @SerializedName("Area9")
    private String area9;
    @SerializedName("Area10")
    private String area10;
    @SerializedName("Lastupdate")
    private String lastUpdate;
    /**
     * The three lists are Realm lists so they persist with the record; the parcel constructor
     * always builds them as fresh non-null lists.
     */
    @SerializedName("SubThemes")
    private RealmList<Integer> subThemes;
    @SerializedName("CoAuthors")
    private RealmList<CoAuthor> coAuthors;
    @SerializedName("Figures")
    private RealmList<Figure> figures;
    @RealmField("note")
    private String summary;
    @RealmField("rating")
    private int sortIndex;
    @RealmField("favorite")
    private boolean approved;
    @RealmField("comment")
    private String note;
    /**
     * rank is not parceled, so a Presentation rebuilt from a parcel always has rank 0.
     */
    @RealmField("indexInResponse")
    private int rank;
    /**
     * Neither constructor nor the parcel sets track or schedule; in this class they are read only
     * through F0() and I1().
     */
    private LabelItem track;
    private Author schedule;

    public Presentation() {
        // Nulls for every reference, 0 for sortIndex and rank, and false for approved; Realm and
        // Gson create instances through this no-arg form.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, 0, false, null, 0);
    }

    public Presentation(Parcel parcel) {
        // Reads in the exact order writeToParcel writes. That order is id, number, then the five
        // boxed integers category through coAuthorPresenter. Next come twelve strings from title
        // to lastUpdate, the sub-theme int array, and the co-author and figure lists. Last are
        // summary, sortIndex, approved and note. Sub-theme ints are boxed into Integer[] by
        // ArraysKt.toTypedArray for the RealmList varargs constructor, and the typed lists are
        // copied to arrays for the same reason. approved is true for any nonzero byte; rank is
        // passed as 0.
        this(readInteger(parcel), parcel.readString(), readInteger(parcel), readInteger(parcel), readInteger(parcel),
                readInteger(parcel), readInteger(parcel), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                new RealmList<>(ArraysKt.toTypedArray(parcel.createIntArray())),
                new RealmList<>(parcel.createTypedArrayList(CoAuthor.CREATOR).toArray(new CoAuthor[0])),
                new RealmList<>(parcel.createTypedArrayList(Figure.CREATOR).toArray(new Figure[0])),
                parcel.readString(), parcel.readInt(), parcel.readByte() != 0, parcel.readString(), 0);
    }

    public Presentation(Integer id, String number, Integer category, Integer type, Integer theme,
            Integer coAuthorMain, Integer coAuthorPresenter, String title, String area1, String area2, String area3,
            String area4, String area5, String area6, String area7, String area8, String area9, String area10,
            String lastUpdate, RealmList<Integer> subThemes, RealmList<CoAuthor> coAuthors, RealmList<Figure> figures,
            String summary, int sortIndex, boolean approved, String note, int rank) {
        // Each value goes through its store* method rather than straight to the field, so a
        // subclass overriding a store method also sees constructor values.
        storeId(id);
        storeNumber(number);
        storeCategory(category);
        storeType(type);
        storeTheme(theme);
        storeCoAuthorMain(coAuthorMain);
        storeCoAuthorPresenter(coAuthorPresenter);
        storeTitle(title);
        storeArea1(area1);
        storeArea2(area2);
        storeArea3(area3);
        storeArea4(area4);
        storeArea5(area5);
        storeArea6(area6);
        storeArea7(area7);
        storeArea8(area8);
        storeArea9(area9);
        storeArea10(area10);
        storeLastUpdate(lastUpdate);
        storeSubThemes(subThemes);
        storeCoAuthors(coAuthors);
        storeFigures(figures);
        storeSummary(summary);
        storeSortIndex(sortIndex);
        storeApproved(approved);
        storeNote(note);
        storeRank(rank);
    }

    /** Reads a boxed value and keeps it only if it is an Integer. */
    private static Integer readInteger(Parcel parcel) {
        // readValue returns whatever type the writer tagged: writeValue(null) reads back null and
        // writeValue(42) reads back Integer 42. Anything that is not an Integer becomes null
        // instead of throwing a ClassCastException.
        Object value = parcel.readValue(int.class.getClassLoader());
        return value instanceof Integer ? (Integer) value : null;
    }

    public final Integer getId() {
        // The get* methods return through the accessor methods rather than the fields, so an
        // override of a(), j() and the rest changes what callers see.
        return a();
    }

    public final String getNumber() {
        return j();
    }

    public final Integer getType() {
        return v();
    }

    public final Integer getTheme() {
        return s1();
    }

    public final Integer getCoAuthorPresenter() {
        return l1();
    }

    public final String getTitle() {
        return b();
    }

    public final String getArea1() {
        return U();
    }

    public final String getArea2() {
        return R();
    }

    public final String getArea3() {
        return O();
    }

    public final String getArea4() {
        return J();
    }

    public final String getArea5() {
        return N();
    }

    public final String getArea6() {
        return I();
    }

    public final String getArea7() {
        return E();
    }

    public final String getArea8() {
        return A();
    }

    public final String getArea9() {
        return y();
    }

    public final String getArea10() {
        return M();
    }

    public final RealmList<Integer> getSubThemes() {
        // As written here, T0() hands back the list object held in the field, not a copy.
        return T0();
    }

    public final RealmList<CoAuthor> getCoAuthors() {
        return a2();
    }

    public final RealmList<Figure> getFigures() {
        return m1();
    }

    public final String getSummary() {
        return c();
    }

    public final void setSummary(String value) {
        // Setters route to the store* methods, the same path the constructors use.
        storeSummary(value);
    }

    public final int getSortIndex() {
        return f();
    }

    public final void setSortIndex(int value) {
        storeSortIndex(value);
    }

    public final boolean isApproved() {
        // isApproved, readApproved and isFlagged all return the same approved field through e().
        return e();
    }

    public final void setApproved(boolean value) {
        storeApproved(value);
    }

    public final String getNote() {
        return d();
    }

    public final void setNote(String value) {
        storeNote(value);
    }

    public final int getRank() {
        return e2();
    }

    public final void setRank(int value) {
        storeRank(value);
    }

    // The read and write forms the abstract lists, details and sync use.
    public final Integer readId() { return a(); }
    public final String readNumber() { return j(); }
    public final Integer readType() { return v(); }
    public final Integer readTheme() { return s1(); }
    public final Integer readCoAuthorPresenter() { return l1(); }
    public final String readTitle() { return b(); }
    public final String readArea1() { return U(); }
    public final String readArea2() { return R(); }
    public final String readArea3() { return O(); }
    public final String readArea4() { return J(); }
    public final String readArea5() { return N(); }
    public final String readArea6() { return I(); }
    public final String readArea7() { return E(); }
    public final String readArea8() { return A(); }
    public final String readArea9() { return y(); }
    public final String readArea10() { return M(); }
    public final RealmList<Integer> readSubThemes() { return T0(); }
    public final RealmList<CoAuthor> readCoAuthors() { return a2(); }
    public final RealmList<Figure> readFigures() { return m1(); }
    public final String readSummary() { return c(); }
    public final int readSortIndex() { return f(); }
    public final boolean readApproved() { return e(); }
    public final String readNote() { return d(); }
    /**
     * readRank and getRank share e2(); the result is whatever was stored, and 0 after a parcel
     * round trip.
     */
    public final int readRank() { return e2(); }
    public final void writeSummary(String value) { storeSummary(value); }
    public final void writeNote(String value) { storeNote(value); }
    public final void writeSortIndex(int value) { storeSortIndex(value); }
    public final void writeApproved(boolean value) { storeApproved(value); }
    public final void writeRank(int value) { storeRank(value); }

    @Override
    public boolean isFlagged() {
        // A flagged profile is exactly an approved one; the two cannot differ.
        return e();
    }

    @Override
    public boolean hasSummary() {
        // True only for a non-empty summary: null and "" give false and "x" gives true. A summary
        // of only spaces counts as present.
        CharSequence sequence = c();
        return !(sequence == null || sequence.length() == 0);
    }

    @Override
    public Integer a() {
        return id;
    }

    @Override
    public String j() {
        return number;
    }

    @Override
    public Integer e0() {
        // category and coAuthorMain have no get or read wrapper; e0() and l2() are their only
        // accessors here, used by writeToParcel.
        return category;
    }

    @Override
    public Integer v() {
        return type;
    }

    @Override
    public Integer s1() {
        return theme;
    }

    @Override
    public Integer l2() {
        return coAuthorMain;
    }

    @Override
    public Integer l1() {
        return coAuthorPresenter;
    }

    @Override
    public String b() {
        return title;
    }

    @Override
    public String U() {
        return area1;
    }

    @Override
    public String R() {
        return area2;
    }

    @Override
    public String O() {
        return area3;
    }

    @Override
    public String J() {
        return area4;
    }

    @Override
    public String N() {
        return area5;
    }

    @Override
    public String I() {
        return area6;
    }

    @Override
    public String E() {
        return area7;
    }

    @Override
    public String A() {
        return area8;
    }

    @Override
    public String y() {
        return area9;
    }

    @Override
    public String M() {
        return area10;
    }

    @Override
    public String u() {
        // lastUpdate is read only through u(), which writeToParcel calls.
        return lastUpdate;
    }

    @Override
    public RealmList<Integer> T0() {
        return subThemes;
    }

    @Override
    public RealmList<CoAuthor> a2() {
        return coAuthors;
    }

    @Override
    public RealmList<Figure> m1() {
        return figures;
    }

    @Override
    public String c() {
        return summary;
    }

    @Override
    public int f() {
        return sortIndex;
    }

    @Override
    public boolean e() {
        return approved;
    }

    @Override
    public String d() {
        return note;
    }

    @Override
    public int e2() {
        return rank;
    }

    @Override
    public LabelItem F0() {
        // Both return null on objects built by the constructors here, since none of them set these
        // fields.
        return track;
    }

    @Override
    public Author I1() {
        return schedule;
    }

    public void storeId(Integer value) {
        // The store* methods assign with no checks, so null, empty or repeated values are all
        // taken as given.
        id = value;
    }

    public void storeNumber(String value) {
        number = value;
    }

    public void storeCategory(Integer value) {
        category = value;
    }

    public void storeType(Integer value) {
        type = value;
    }

    public void storeTheme(Integer value) {
        theme = value;
    }

    public void storeCoAuthorMain(Integer value) {
        coAuthorMain = value;
    }

    public void storeCoAuthorPresenter(Integer value) {
        coAuthorPresenter = value;
    }

    public void storeTitle(String value) {
        title = value;
    }

    public void storeArea1(String value) {
        area1 = value;
    }

    public void storeArea2(String value) {
        area2 = value;
    }

    public void storeArea3(String value) {
        area3 = value;
    }

    public void storeArea4(String value) {
        area4 = value;
    }

    public void storeArea5(String value) {
        area5 = value;
    }

    public void storeArea6(String value) {
        area6 = value;
    }

    public void storeArea7(String value) {
        area7 = value;
    }

    public void storeArea8(String value) {
        area8 = value;
    }

    public void storeArea9(String value) {
        area9 = value;
    }

    public void storeArea10(String value) {
        area10 = value;
    }

    public void storeLastUpdate(String value) {
        lastUpdate = value;
    }

    public void storeSubThemes(RealmList<Integer> value) {
        subThemes = value;
    }

    public void storeCoAuthors(RealmList<CoAuthor> value) {
        coAuthors = value;
    }

    public void storeFigures(RealmList<Figure> value) {
        figures = value;
    }

    public void storeSummary(String value) {
        summary = value;
    }

    public void storeSortIndex(int value) {
        sortIndex = value;
    }

    public void storeApproved(boolean value) {
        approved = value;
    }

    public void storeNote(String value) {
        note = value;
    }

    public void storeRank(int value) {
        rank = value;
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue tags each boxed Integer, so a null id or category survives and comes back
        // null through readInteger. writeString likewise keeps a null string null.
        parcel.writeValue(a());
        parcel.writeString(j());
        parcel.writeValue(e0());
        parcel.writeValue(v());
        parcel.writeValue(s1());
        parcel.writeValue(l2());
        parcel.writeValue(l1());
        parcel.writeString(b());
        parcel.writeString(U());
        parcel.writeString(R());
        parcel.writeString(O());
        parcel.writeString(J());
        parcel.writeString(N());
        parcel.writeString(I());
        parcel.writeString(E());
        parcel.writeString(A());
        parcel.writeString(y());
        parcel.writeString(M());
        parcel.writeString(u());
        RealmList<Integer> themes = T0();
        // A null subThemes, coAuthors or figures is written empty, as the reader rebuilds each list.
        parcel.writeIntArray(themes != null ? CollectionsKt.toIntArray(themes) : new int[0]);
        parcel.writeTypedList(a2() != null ? a2() : new RealmList<CoAuthor>());
        parcel.writeTypedList(m1() != null ? m1() : new RealmList<Figure>());
        // rank is left out here, so the reading constructor fills it with 0; track and schedule
        // are left out too.
        parcel.writeString(c());
        parcel.writeInt(f());
        // approved travels as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(e() ? (byte) 1 : (byte) 0);
        parcel.writeString(d());
    }

    /**
     * Builds Presentation objects and arrays for Android's Parcelable machinery; the private
     * constructor keeps CREATOR the only instance.
     */
    public static final class ParcelCreator implements Parcelable.Creator<Presentation> {

        private ParcelCreator() {}

        @Override
        public Presentation createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which holds the field order.
            return new Presentation(parcel);
        }

        @Override
        public Presentation[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new Presentation[size];
        }
    }
}
