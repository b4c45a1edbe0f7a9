/*
 * Holds one session record as a Realm object that Gson fills from the keys in each
 * @SerializedName: title, date and times as strings, room, summary, a Tag list, links, category,
 * type and theme ids with labels, colours and pool fields. It also holds question, index,
 * bookmarked, notes and a MapMarker. Each field is read through a one-line accessor such as a or
 * b0; the final *Value methods wrap those accessors and the plain setters. hasQuestion and
 * isEvaluated derive flags from question, index and notes, and the constructors assign through
 * setters, the mask constructor swapping chosen parameters for defaults first.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_event_Session2RealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Session2 extends RealmObject implements Profile, app_event_Session2RealmProxyInterface {
  @PrimaryKey
  @SerializedName("Id")
  private String id;

  @SerializedName("LabelTypeSession")
  private String typeSessionLabel;

  @SerializedName("Title")
  private String title;

  /**
   * date, start and finish are kept as strings; nothing here parses or compares them.
   */
  @SerializedName("Date")
  private String date;

  @SerializedName("Start")
  private String start;

  @SerializedName("Finish")
  private String finish;

  /**
   * roomId is a primitive int, so a missing RoomID key leaves 0 rather than null, unlike the
   * Integer ids further down.
   */
  @SerializedName("RoomID")
  private int roomId;

  @SerializedName("Room")
  private String room;

  /**
   * number has no *Value getter; j is its only reader shown.
   */
  @SerializedName("Number")
  private String number;

  @SerializedName("Summary")
  private String summary;

  /**
   * getTagsValue hands back this list reference exactly as o0 returns it, not a copy.
   */
  @SerializedName("Tags")
  private RealmList<Tag> tags;

  @SerializedName("InteractiveUrl")
  private String interactiveUrl;

  @SerializedName("InteractiveName")
  private String interactiveName;

  @SerializedName("VirtualPlatform")
  private String virtualPlatform;

  @SerializedName("BannerImageUrl")
  private String bannerImageUrl;

  @SerializedName("BannerLinkUrl")
  private String bannerLinkUrl;

  /**
   * These Integer ids may be null; categorySessionId, typeSessionId and themeSessionId have no
   * *Value getters, only m0, A1 and Y0.
   */
  @SerializedName("IdCategorySession")
  private Integer categorySessionId;

  @SerializedName("LabelCategorySession")
  private String categorySessionLabel;

  @SerializedName("IdTypeSession")
  private Integer typeSessionId;

  @SerializedName("IdThemeSession")
  private Integer themeSessionId;

  @SerializedName("LabelThemeSession")
  private String themeSessionLabel;

  @SerializedName("LogoUrl")
  private String logoUrl;

  /**
   * The JSON key is Ordre, and Gson fills this field only from that exact key.
   */
  @SerializedName("Ordre")
  private Integer order;

  /**
   * Colours are stored as given; getBackgroundColorValue and getForegroundColorValue read them
   * through S and K.
   */
  @SerializedName("BackgroundColor")
  private String backgroundColor;

  @SerializedName("ForegroundColor")
  private String foregroundColor;

  /**
   * Unlike the other keys, this one starts in lower case, and q is its only reader.
   */
  @SerializedName("rateSyncStatus")
  private String rateSyncStatus;

  /**
   * A primitive boolean, so an absent IsSendQuestionButtonVisible key leaves false.
   */
  @SerializedName("IsSendQuestionButtonVisible")
  private boolean questionButtonVisible;

  /**
   * poolStartDate and poolEndDate are kept as strings and read only through o1 and i0.
   */
  @SerializedName("PoolStartDate")
  private String poolStartDate;

  @SerializedName("PoolEndDate")
  private String poolEndDate;

  @SerializedName("PoolUrl")
  private String poolUrl;

  /**
   * These five fields have no JSON name; queries use the schema names given. Besides the full
   * constructor, they are changed through setQuestionValue, setIndexValue, setBookmarkedValue,
   * setNotesValue and setMarkerValue.
   */
  @RealmField("note")
  private String question;
  /**
   * isEvaluated compares index against zero; the defaults give 0, so a new session starts out not
   * evaluated.
   */
  @RealmField("rating")
  private int index;
  /**
   * e, getBookmarked and isBookmarkedValue all return this same flag.
   */
  @RealmField("favorite")
  private boolean bookmarked;
  /**
   * notes counts toward isEvaluated only when it is non-null and non-empty.
   */
  @RealmField("comment")
  private String notes;
  /**
   * marker is not a constructor parameter, so every constructor leaves it null; only setMarker and
   * setMarkerValue assign it.
   */
  private MapMarker marker;

  /**
   * Mask −1 has all 32 bits set and mask2 3 has its two low bits set, so all 34 parameters take
   * defaults: roomId and index 0, questionButtonVisible and bookmarked false, and everything else
   * null.
   */
  public Session2() {
    this(null, null, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, 0, false, null, -1, 3, null);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * a through i2 each return their field directly; the *Value getters, hasQuestion and isEvaluated
   * all read through them.
   */
  @Override
  public String a() {
    return id;
  }

  @Override
  public String b0() {
    return typeSessionLabel;
  }

  @Override
  public String b() {
    return title;
  }

  @Override
  public String T() {
    return date;
  }

  @Override
  public String F() {
    return start;
  }

  @Override
  public String P() {
    return finish;
  }

  @Override
  public int q2() {
    return roomId;
  }

  @Override
  public String U1() {
    return room;
  }

  @Override
  public String j() {
    return number;
  }

  @Override
  public String H() {
    return summary;
  }

  @Override
  public RealmList<Tag> o0() {
    return tags;
  }

  @Override
  public String B() {
    return interactiveUrl;
  }

  @Override
  public String W0() {
    return interactiveName;
  }

  @Override
  public String w2() {
    return virtualPlatform;
  }

  @Override
  public String Y() {
    return bannerImageUrl;
  }

  @Override
  public String b1() {
    return bannerLinkUrl;
  }

  @Override
  public Integer m0() {
    return categorySessionId;
  }

  @Override
  public String a0() {
    return categorySessionLabel;
  }

  @Override
  public Integer A1() {
    return typeSessionId;
  }

  @Override
  public Integer Y0() {
    return themeSessionId;
  }

  @Override
  public String n2() {
    return themeSessionLabel;
  }

  @Override
  public String i() {
    return logoUrl;
  }

  @Override
  public Integer h() {
    return order;
  }

  @Override
  public String S() {
    return backgroundColor;
  }

  @Override
  public String K() {
    return foregroundColor;
  }

  @Override
  public String q() {
    return rateSyncStatus;
  }

  @Override
  public boolean X0() {
    return questionButtonVisible;
  }

  @Override
  public String o1() {
    return poolStartDate;
  }

  @Override
  public String i0() {
    return poolEndDate;
  }

  @Override
  public String M1() {
    return poolUrl;
  }

  /**
   * c returns the stored text as is; hasQuestion is what tests it for null or empty.
   */
  @Override
  public String c() {
    return question;
  }

  @Override
  public int f() {
    return index;
  }

  @Override
  public boolean e() {
    return bookmarked;
  }

  /**
   * Returns the same value as isBookmarkedValue, since both read through e.
   */
  @Override
  public boolean getBookmarked() {
    return e();
  }

  @Override
  public String d() {
    return notes;
  }

  @Override
  public MapMarker i2() {
    return marker;
  }

  /**
   * Each *Value getter calls its accessor rather than the field, so an override of that accessor
   * in a subclass supplies the value.
   */
  public final String getIdValue() {
    return a();
  }

  public final String getDateValue() {
    return T();
  }

  public final String getStartValue() {
    return F();
  }

  public final String getFinishValue() {
    return P();
  }

  public final int getRoomIdValue() {
    return q2();
  }

  public final String getRoomValue() {
    return U1();
  }

  public final String getSummaryValue() {
    return H();
  }

  public final RealmList<Tag> getTagsValue() {
    return o0();
  }

  public final String getTitleValue() {
    return b();
  }

  public final String getVirtualPlatformValue() {
    return w2();
  }

  public final String getBackgroundColorValue() {
    return S();
  }

  public final String getForegroundColorValue() {
    return K();
  }

  public final Integer getOrderValue() {
    return h();
  }

  public final boolean isQuestionButtonVisibleValue() {
    return X0();
  }

  public final String getPoolUrlValue() {
    return M1();
  }

  public final String getLogoUrlValue() {
    return i();
  }

  public final String getCategorySessionLabelValue() {
    return a0();
  }

  public final String getThemeSessionLabelValue() {
    return n2();
  }

  public final String getTypeSessionLabelValue() {
    return b0();
  }

  public final String getInteractiveNameValue() {
    return W0();
  }

  public final String getInteractiveUrlValue() {
    return B();
  }

  public final String getBannerImageUrlValue() {
    return Y();
  }

  public final String getBannerLinkUrlValue() {
    return b1();
  }

  public final String getQuestionValue() {
    return c();
  }

  /**
   * Each set*Value wrapper calls the plain setter, so a subclass override of setQuestion,
   * setIndex, setBookmarked, setNotes, setMarker or setTags still takes effect through these final
   * methods.
   */
  public final void setQuestionValue(String question) {
    setQuestion(question);
  }

  public final int getIndexValue() {
    return f();
  }

  public final void setIndexValue(int index) {
    setIndex(index);
  }

  public final boolean isBookmarkedValue() {
    return e();
  }

  public final void setBookmarkedValue(boolean bookmarked) {
    setBookmarked(bookmarked);
  }

  public final String getNotesValue() {
    return d();
  }

  public final void setNotesValue(String notes) {
    setNotes(notes);
  }

  public final MapMarker getMarkerValue() {
    return i2();
  }

  public final void setMarkerValue(MapMarker marker) {
    setMarker(marker);
  }

  /**
   * Replaces the whole list reference; it does not merge into the old list.
   */
  public final void setTagsValue(RealmList<Tag> tags) {
    setTags(tags);
  }

  @Override
  public boolean hasQuestion() {
    String question = c();
    // Null or empty text counts as no question, while a single space has length 1 and counts as
    // one.
    return !(question == null || question.length() == 0);
  }

  public boolean isEvaluated() {
    // True when index is above zero or notes is non-empty. For example, index 0 with null notes
    // gives false, index 0 with notes "ok" gives true, and index 3 gives true whatever the notes;
    // a negative index counts as not rated.
    return f() > 0 || !(d() == null || d().length() == 0);
  }

  /**
   * Setters store values without checks, and each reference setter accepts null.
   */
  public void setId(String id) {
    this.id = id;
  }

  public void setTypeSessionLabel(String typeSessionLabel) {
    this.typeSessionLabel = typeSessionLabel;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setStart(String start) {
    this.start = start;
  }

  public void setFinish(String finish) {
    this.finish = finish;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  public void setRoom(String room) {
    this.room = room;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setTags(RealmList<Tag> tags) {
    this.tags = tags;
  }

  public void setInteractiveUrl(String interactiveUrl) {
    this.interactiveUrl = interactiveUrl;
  }

  public void setInteractiveName(String interactiveName) {
    this.interactiveName = interactiveName;
  }

  public void setVirtualPlatform(String virtualPlatform) {
    this.virtualPlatform = virtualPlatform;
  }

  public void setBannerImageUrl(String bannerImageUrl) {
    this.bannerImageUrl = bannerImageUrl;
  }

  public void setBannerLinkUrl(String bannerLinkUrl) {
    this.bannerLinkUrl = bannerLinkUrl;
  }

  public void setCategorySessionId(Integer categorySessionId) {
    this.categorySessionId = categorySessionId;
  }

  public void setCategorySessionLabel(String categorySessionLabel) {
    this.categorySessionLabel = categorySessionLabel;
  }

  public void setTypeSessionId(Integer typeSessionId) {
    this.typeSessionId = typeSessionId;
  }

  public void setThemeSessionId(Integer themeSessionId) {
    this.themeSessionId = themeSessionId;
  }

  public void setThemeSessionLabel(String themeSessionLabel) {
    this.themeSessionLabel = themeSessionLabel;
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  public void setOrder(Integer order) {
    this.order = order;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public void setForegroundColor(String foregroundColor) {
    this.foregroundColor = foregroundColor;
  }

  public void setRateSyncStatus(String rateSyncStatus) {
    this.rateSyncStatus = rateSyncStatus;
  }

  public void setQuestionButtonVisible(boolean questionButtonVisible) {
    this.questionButtonVisible = questionButtonVisible;
  }

  public void setPoolStartDate(String poolStartDate) {
    this.poolStartDate = poolStartDate;
  }

  public void setPoolEndDate(String poolEndDate) {
    this.poolEndDate = poolEndDate;
  }

  public void setPoolUrl(String poolUrl) {
    this.poolUrl = poolUrl;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  /**
   * Takes any int; only values above zero make isEvaluated true.
   */
  public void setIndex(int index) {
    this.index = index;
  }

  public void setBookmarked(boolean bookmarked) {
    this.bookmarked = bookmarked;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setMarker(MapMarker marker) {
    this.marker = marker;
  }

  /**
   * Takes values in field declaration order, ending with question, index, bookmarked and notes, so
   * positional callers can follow the field list.
   */
  public Session2(String id, String typeSessionLabel, String title, String date, String start, String finish, int roomId, String room, String number, String summary, RealmList<Tag> tags, String interactiveUrl, String interactiveName, String virtualPlatform, String bannerImageUrl, String bannerLinkUrl, Integer categorySessionId, String categorySessionLabel, Integer typeSessionId, Integer themeSessionId, String themeSessionLabel, String logoUrl, Integer order, String backgroundColor, String foregroundColor, String rateSyncStatus, boolean questionButtonVisible, String poolStartDate, String poolEndDate, String poolUrl, String question, int index, boolean bookmarked, String notes) {
    // When this is a Realm proxy, its context is injected before any of the 34 setters runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setId(id);
    setTypeSessionLabel(typeSessionLabel);
    setTitle(title);
    setDate(date);
    setStart(start);
    setFinish(finish);
    setRoomId(roomId);
    setRoom(room);
    setNumber(number);
    setSummary(summary);
    setTags(tags);
    setInteractiveUrl(interactiveUrl);
    setInteractiveName(interactiveName);
    setVirtualPlatform(virtualPlatform);
    setBannerImageUrl(bannerImageUrl);
    setBannerLinkUrl(bannerLinkUrl);
    setCategorySessionId(categorySessionId);
    setCategorySessionLabel(categorySessionLabel);
    setTypeSessionId(typeSessionId);
    setThemeSessionId(themeSessionId);
    setThemeSessionLabel(themeSessionLabel);
    setLogoUrl(logoUrl);
    setOrder(order);
    setBackgroundColor(backgroundColor);
    setForegroundColor(foregroundColor);
    setRateSyncStatus(rateSyncStatus);
    setQuestionButtonVisible(questionButtonVisible);
    setPoolStartDate(poolStartDate);
    setPoolEndDate(poolEndDate);
    setPoolUrl(poolUrl);
    setQuestion(question);
    setIndex(index);
    setBookmarked(bookmarked);
    setNotes(notes);
  }

  // Each set bit of defaultsMask (first 32 parameters) and defaultsMask2 (the rest)
  // makes the matching parameter fall back to its default.
  public Session2(String id, String typeSessionLabel, String title, String date, String start, String finish, int roomId, String room, String number, String summary, RealmList tags, String interactiveUrl, String interactiveName, String virtualPlatform, String bannerImageUrl, String bannerLinkUrl, Integer categorySessionId, String categorySessionLabel, Integer typeSessionId, Integer themeSessionId, String themeSessionLabel, String logoUrl, Integer order, String backgroundColor, String foregroundColor, String rateSyncStatus, boolean questionButtonVisible, String poolStartDate, String poolEndDate, String poolUrl, String question, int index, boolean bookmarked, String notes, int defaultsMask, int defaultsMask2, DefaultConstructorMarker marker) {
    // Bits 0 to 31 of defaultsMask map to the first 32 parameters in order; bit 31,
    // Integer.MIN_VALUE, covers index, so a mask of −1 defaults all 32. In defaultsMask2, bit 0
    // covers bookmarked and bit 1 covers notes. For example, defaultsMask 64 with defaultsMask2 0
    // keeps every argument except roomId, which becomes 0.
    this((defaultsMask & 1) != 0 ? null : id, (defaultsMask & 2) != 0 ? null : typeSessionLabel, (defaultsMask & 4) != 0 ? null : title, (defaultsMask & 8) != 0 ? null : date, (defaultsMask & 16) != 0 ? null : start, (defaultsMask & 32) != 0 ? null : finish, (defaultsMask & 64) != 0 ? 0 : roomId, (defaultsMask & 128) != 0 ? null : room, (defaultsMask & 256) != 0 ? null : number, (defaultsMask & 512) != 0 ? null : summary, (defaultsMask & 1024) != 0 ? null : tags, (defaultsMask & 2048) != 0 ? null : interactiveUrl, (defaultsMask & 4096) != 0 ? null : interactiveName, (defaultsMask & 8192) != 0 ? null : virtualPlatform, (defaultsMask & 16384) != 0 ? null : bannerImageUrl, (defaultsMask & 32768) != 0 ? null : bannerLinkUrl, (defaultsMask & 65536) != 0 ? null : categorySessionId, (defaultsMask & 131072) != 0 ? null : categorySessionLabel, (defaultsMask & 262144) != 0 ? null : typeSessionId, (defaultsMask & 524288) != 0 ? null : themeSessionId, (defaultsMask & 1048576) != 0 ? null : themeSessionLabel, (defaultsMask & 2097152) != 0 ? null : logoUrl, (defaultsMask & 4194304) != 0 ? null : order, (defaultsMask & 8388608) != 0 ? null : backgroundColor, (defaultsMask & 16777216) != 0 ? null : foregroundColor, (defaultsMask & 33554432) != 0 ? null : rateSyncStatus, (defaultsMask & 67108864) != 0 ? false : questionButtonVisible, (defaultsMask & 134217728) != 0 ? null : poolStartDate, (defaultsMask & 268435456) != 0 ? null : poolEndDate, (defaultsMask & 536870912) != 0 ? null : poolUrl, (defaultsMask & 1073741824) != 0 ? null : question, (defaultsMask & Integer.MIN_VALUE) != 0 ? 0 : index, (defaultsMask2 & 1) != 0 ? false : bookmarked, (defaultsMask2 & 2) != 0 ? null : notes);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }
}
