/*
 * Holds colours, image URLs and links, a menu list of NavItem, two dates, a sign-in flag, a column
 * count and a version number as a Realm object. Gson fills it from the JSON keys named in each
 * @SerializedName. Each field has a one-line interface accessor such as Q1 or a, and the final
 * *Value getters call those accessors instead of reading fields, so a subclass override of an
 * accessor decides what callers see. Setters write fields directly, and all three constructors
 * pass their values through them; the mask constructor first swaps chosen parameters for fixed
 * defaults.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_event_AppSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;

/**
 * The class is not final and every accessor is a public override, so a Realm proxy subclass can
 * replace how each value is read.
 */
public class AppSettings extends RealmObject implements app_event_AppSettingsRealmProxyInterface {
  /**
   * Gson matches the exact key string on each annotation, not the field name, so fields can be
   * renamed freely but the keys must stay as written.
   */
  @SerializedName("TopBackgroundColor")
  private String topBackgroundColor;

  @SerializedName("TopForegroundColor")
  private String topForegroundColor;

  /**
   * Here a1 returns this list reference as held, and getMenuValue passes the same reference on, so
   * callers see and change the list itself rather than a copy.
   */
  @SerializedName("Menu")
  private RealmList<NavItem> menu;

  /**
   * beaconStartService and beaconEndService have no *Value getter; P1 and J1 are their only
   * readers shown.
   */
  @SerializedName("BeaconStartService")
  private Date beaconStartService;

  @SerializedName("BeaconEndService")
  private Date beaconEndService;

  /**
   * Has no JSON name. It is set only through the constructors and setVersion; as the primary key
   * it keeps the settings to one stored row.
   */
  @PrimaryKey
  private int version;

  @SerializedName("SignInOption")
  private boolean signInOption;

  /**
   * Read only through P0; Gson fills it only when the incoming key matches this annotation string
   * letter for letter.
   */
  @SerializedName("FirstOpenningPopupUrl")
  private String firstOpeningPopupUrl;

  @SerializedName("GDPRHtmlNotice")
  private String gdprHtmlNotice;

  /**
   * Gson builds objects through the no-arg constructor, which sets columns to 2 and version to 1,
   * so a payload without Columns keeps 2, not 0.
   */
  @SerializedName("Columns")
  private int columns;

  @SerializedName("HomeBackgroundUrl")
  private String homeBackgroundUrl;

  @SerializedName("HomeBottomImageUrl")
  private String homeBottomImageUrl;

  @SerializedName("HomeBottomImageLink")
  private String homeBottomImageLink;

  @SerializedName("HomeTopImageUrl")
  private String homeTopImageUrl;

  @SerializedName("HomeTopImageLink")
  private String homeTopImageLink;

  @SerializedName("ProgrammeBottomImageUrl")
  private String programmeBottomImageUrl;

  @SerializedName("ProgrammeBottomImageLink")
  private String programmeBottomImageLink;

  @SerializedName("BravanoBottomImageUrl")
  private String bravanoBottomImageUrl;

  @SerializedName("BravanoBottomImageLink")
  private String bravanoBottomImageLink;

  /**
   * Q1 through E0 each return their field directly; the *Value getters and any subclass reach the
   * data through them.
   */
  @Override
  public String Q1() {
    return topBackgroundColor;
  }

  @Override
  public String y2() {
    return topForegroundColor;
  }

  @Override
  public RealmList<NavItem> a1() {
    return menu;
  }

  @Override
  public Date P1() {
    return beaconStartService;
  }

  @Override
  public Date J1() {
    return beaconEndService;
  }

  /**
   * a is the only reader of the primary key shown; version has no *Value getter.
   */
  @Override
  public int a() {
    return version;
  }

  @Override
  public boolean I0() {
    return signInOption;
  }

  @Override
  public String P0() {
    return firstOpeningPopupUrl;
  }

  @Override
  public String d2() {
    return gdprHtmlNotice;
  }

  @Override
  public int O0() {
    return columns;
  }

  @Override
  public String c1() {
    return homeBackgroundUrl;
  }

  @Override
  public String K1() {
    return homeBottomImageUrl;
  }

  @Override
  public String u1() {
    return homeBottomImageLink;
  }

  @Override
  public String y0() {
    return homeTopImageUrl;
  }

  @Override
  public String w0() {
    return homeTopImageLink;
  }

  @Override
  public String Z0() {
    return programmeBottomImageUrl;
  }

  @Override
  public String h0() {
    return programmeBottomImageLink;
  }

  @Override
  public String z0() {
    return bravanoBottomImageUrl;
  }

  @Override
  public String E0() {
    return bravanoBottomImageLink;
  }

  /**
   * Calling Q1 rather than reading topBackgroundColor lets an override of Q1 in a subclass supply
   * the value; the other *Value getters follow the same rule.
   */
  public final String getTopBackgroundColorValue() {
    return Q1();
  }

  public final String getTopForegroundColorValue() {
    return y2();
  }

  public final RealmList<NavItem> getMenuValue() {
    return a1();
  }

  /**
   * A default-constructed instance returns 2 here, taken from the defaults constructor.
   */
  public final int getColumnsValue() {
    return O0();
  }

  /**
   * Returns false on a default-constructed instance, and stays false when the JSON omits
   * SignInOption.
   */
  public final boolean isSignInOptionValue() {
    return I0();
  }

  public final String getGdprHtmlNoticeValue() {
    return d2();
  }

  public final String getHomeBackgroundUrlValue() {
    return c1();
  }

  public final String getHomeBottomImageUrlValue() {
    return K1();
  }

  public final String getHomeBottomImageLinkValue() {
    return u1();
  }

  public final String getHomeTopImageUrlValue() {
    return y0();
  }

  public final String getHomeTopImageLinkValue() {
    return w0();
  }

  public final String getProgrammeBottomImageUrlValue() {
    return Z0();
  }

  public final String getProgrammeBottomImageLinkValue() {
    return h0();
  }

  public final String getBravanoBottomImageUrlValue() {
    return z0();
  }

  public final String getBravanoBottomImageLinkValue() {
    return E0();
  }

  /**
   * Setters assign without checks; every reference setter takes null, and the constructors rely on
   * that to store their null defaults.
   */
  public void setTopBackgroundColor(String topBackgroundColor) {
    this.topBackgroundColor = topBackgroundColor;
  }

  public void setTopForegroundColor(String topForegroundColor) {
    this.topForegroundColor = topForegroundColor;
  }

  public void setMenu(RealmList<NavItem> menu) {
    this.menu = menu;
  }

  public void setBeaconStartService(Date date) {
    this.beaconStartService = date;
  }

  public void setBeaconEndService(Date date) {
    this.beaconEndService = date;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public void setSignInOption(boolean signInOption) {
    this.signInOption = signInOption;
  }

  public void setFirstOpeningPopupUrl(String firstOpeningPopupUrl) {
    this.firstOpeningPopupUrl = firstOpeningPopupUrl;
  }

  public void setGdprHtmlNotice(String gdprHtmlNotice) {
    this.gdprHtmlNotice = gdprHtmlNotice;
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }

  public void setHomeBackgroundUrl(String homeBackgroundUrl) {
    this.homeBackgroundUrl = homeBackgroundUrl;
  }

  public void setHomeBottomImageUrl(String homeBottomImageUrl) {
    this.homeBottomImageUrl = homeBottomImageUrl;
  }

  public void setHomeBottomImageLink(String homeBottomImageLink) {
    this.homeBottomImageLink = homeBottomImageLink;
  }

  public void setHomeTopImageUrl(String homeTopImageUrl) {
    this.homeTopImageUrl = homeTopImageUrl;
  }

  public void setHomeTopImageLink(String homeTopImageLink) {
    this.homeTopImageLink = homeTopImageLink;
  }

  public void setProgrammeBottomImageUrl(String programmeBottomImageUrl) {
    this.programmeBottomImageUrl = programmeBottomImageUrl;
  }

  public void setProgrammeBottomImageLink(String programmeBottomImageLink) {
    this.programmeBottomImageLink = programmeBottomImageLink;
  }

  public void setBravanoBottomImageUrl(String bravanoBottomImageUrl) {
    this.bravanoBottomImageUrl = bravanoBottomImageUrl;
  }

  public void setBravanoBottomImageLink(String bravanoBottomImageLink) {
    this.bravanoBottomImageLink = bravanoBottomImageLink;
  }

  /**
   * Passes mask 524287, which is 2^19 − 1 with all 19 low bits set, so every parameter takes its
   * default: version 1 (the 0 passed here is overridden), signInOption false, columns 2, and
   * everything else null.
   */
  public AppSettings() {
    this(0, false, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524287, null);
    // Injects the Realm object context when this instance is a proxy; a plain instance skips this
    // step.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Parameter order differs from field order: version, the flag and the URL strings come first,
   * and the colours, menu and dates come last, so positional callers must follow this list.
   */
  public AppSettings(int version, boolean signInOption, String firstOpeningPopupUrl, String gdprHtmlNotice, int columns, String homeBackgroundUrl, String homeBottomImageUrl, String homeBottomImageLink, String homeTopImageUrl, String homeTopImageLink, String programmeBottomImageUrl, String programmeBottomImageLink, String bravanoBottomImageUrl, String bravanoBottomImageLink, String topBackgroundColor, String topForegroundColor, RealmList<NavItem> menu, Date beaconStartService, Date beaconEndService) {
    // Injection comes before the setters, so a proxy already has its context when the first setter
    // runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setVersion(version);
    setSignInOption(signInOption);
    setFirstOpeningPopupUrl(firstOpeningPopupUrl);
    setGdprHtmlNotice(gdprHtmlNotice);
    setColumns(columns);
    setHomeBackgroundUrl(homeBackgroundUrl);
    setHomeBottomImageUrl(homeBottomImageUrl);
    setHomeBottomImageLink(homeBottomImageLink);
    setHomeTopImageUrl(homeTopImageUrl);
    setHomeTopImageLink(homeTopImageLink);
    setProgrammeBottomImageUrl(programmeBottomImageUrl);
    setProgrammeBottomImageLink(programmeBottomImageLink);
    setBravanoBottomImageUrl(bravanoBottomImageUrl);
    setBravanoBottomImageLink(bravanoBottomImageLink);
    setTopBackgroundColor(topBackgroundColor);
    setTopForegroundColor(topForegroundColor);
    setMenu(menu);
    setBeaconStartService(beaconStartService);
    setBeaconEndService(beaconEndService);
  }

  // Each set bit of defaultsMask makes the matching parameter fall back to its default
  // (version 1, two columns, everything else empty).
  public AppSettings(int version, boolean signInOption, String firstOpeningPopupUrl, String gdprHtmlNotice, int columns, String homeBackgroundUrl, String homeBottomImageUrl, String homeBottomImageLink, String homeTopImageUrl, String homeTopImageLink, String programmeBottomImageUrl, String programmeBottomImageLink, String bravanoBottomImageUrl, String bravanoBottomImageLink, String topBackgroundColor, String topForegroundColor, RealmList menu, Date beaconStartService, Date beaconEndService, int defaultsMask, DefaultConstructorMarker marker) {
    // Bit k of defaultsMask stands for parameter k+1: 1 is version (default 1), 16 is columns
    // (default 2), and 262144 is beaconEndService. For example, mask 17 keeps every argument
    // except version and columns, which become 1 and 2, while mask 0 keeps all of them.
    this((defaultsMask & 1) != 0 ? 1 : version, (defaultsMask & 2) != 0 ? false : signInOption, (defaultsMask & 4) != 0 ? null : firstOpeningPopupUrl, (defaultsMask & 8) != 0 ? null : gdprHtmlNotice, (defaultsMask & 16) != 0 ? 2 : columns, (defaultsMask & 32) != 0 ? null : homeBackgroundUrl, (defaultsMask & 64) != 0 ? null : homeBottomImageUrl, (defaultsMask & 128) != 0 ? null : homeBottomImageLink, (defaultsMask & 256) != 0 ? null : homeTopImageUrl, (defaultsMask & 512) != 0 ? null : homeTopImageLink, (defaultsMask & 1024) != 0 ? null : programmeBottomImageUrl, (defaultsMask & 2048) != 0 ? null : programmeBottomImageLink, (defaultsMask & 4096) != 0 ? null : bravanoBottomImageUrl, (defaultsMask & 8192) != 0 ? null : bravanoBottomImageLink, (defaultsMask & 16384) != 0 ? null : topBackgroundColor, (defaultsMask & 32768) != 0 ? null : topForegroundColor, (defaultsMask & 65536) != 0 ? null : menu, (defaultsMask & 131072) != 0 ? null : beaconStartService, (defaultsMask & 262144) != 0 ? null : beaconEndService);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }
}
