/*
 * Stores a tag with an id, code and label as a Realm object that Gson fills from JSON; Session2
 * holds lists of these. The no-arg constructor defers to the mask constructor with every bit set,
 * which routes three nulls through the setters.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.app_event_TagRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Tag extends RealmObject implements app_event_TagRealmProxyInterface {
  @PrimaryKey
  @SerializedName("Id")
  private String id;

  @SerializedName("Code")
  private String code;

  @SerializedName("Label")
  private String label;

  @Override
  public String a() {
    return id;
  }

  /**
   * code has no *Value getter; G is its only reader shown.
   */
  @Override
  public String G() {
    return code;
  }

  @Override
  public String g() {
    return label;
  }

  public final String getIdValue() {
    return a();
  }

  public final String getLabelValue() {
    return g();
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Tag() {
    // Mask 7 sets bits 0, 1 and 2, so id, code and label all start null.
    this(null, null, null, 7, null);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public Tag(String id, String code, String label) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setId(id);
    setCode(code);
    setLabel(label);
  }

  // Each set bit of defaultsMask makes the matching parameter fall back to its default.
  public Tag(String id, String code, String label, int defaultsMask, DefaultConstructorMarker marker) {
    this((defaultsMask & 1) != 0 ? null : id, (defaultsMask & 2) != 0 ? null : code, (defaultsMask & 4) != 0 ? null : label);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }
}
