/*
 * Stores one named point, with id, order, name, map id and two string coordinates, as a Realm
 * object that Gson fills from JSON. As a Parcelable, Android can carry it in a Parcel.
 * writeToParcel writes the six values through the accessors in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together. The *Value getters call the accessors, and every constructor routes values through the
 * plain setters.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_event_MapMarkerRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class MapMarker extends RealmObject implements Parcelable, app_event_MapMarkerRealmProxyInterface {
  /**
   * Android looks up this static CREATOR field by name to rebuild instances from a Parcel; the
   * null argument only selects the public MarkerCreator constructor.
   */
  public static final MarkerCreator CREATOR = new MarkerCreator(null);

  /**
   * Integer rather than int lets id, order and mapId be null when the JSON omits them or a parcel
   * holds null.
   */
  @PrimaryKey
  @SerializedName("Id")
  private Integer id;

  @SerializedName("Order")
  private Integer order;

  @SerializedName("Name")
  private String name;

  @SerializedName("MapID")
  private Integer mapId;

  @SerializedName("MapX")
  private String mapX;

  @SerializedName("MapY")
  private String mapY;

  public static final class MarkerCreator implements Parcelable.Creator<MapMarker> {
    private MarkerCreator() {
    }

    /**
     * The marker argument is never read; this constructor only gives CREATOR public access to the
     * private one.
     */
    public MarkerCreator(DefaultConstructorMarker marker) {
      this();
    }

    @Override
    public MapMarker createFromParcel(Parcel parcel) {
      return new MapMarker(parcel);
    }

    @Override
    public MapMarker[] newArray(int size) {
      return new MapMarker[size];
    }
  }

  public MapMarker() {
    // Mask 63 sets all six bits, so every field starts null.
    this(null, null, null, null, null, null, 63, null);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override
  public Integer a() {
    return id;
  }

  @Override
  public Integer h() {
    return order;
  }

  @Override
  public String V() {
    return name;
  }

  /**
   * mapId has no *Value getter; z is its only reader, and writeToParcel uses it.
   */
  @Override
  public Integer z() {
    return mapId;
  }

  @Override
  public String g1() {
    return mapX;
  }

  @Override
  public String M0() {
    return mapY;
  }

  public final Integer getIdValue() {
    return a();
  }

  public final Integer getOrderValue() {
    return h();
  }

  public final String getNameValue() {
    return V();
  }

  public final String getMapXValue() {
    return g1();
  }

  public final String getMapYValue() {
    return M0();
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setOrder(Integer order) {
    this.order = order;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setMapId(Integer mapId) {
    this.mapId = mapId;
  }

  public void setMapX(String mapX) {
    this.mapX = mapX;
  }

  public void setMapY(String mapY) {
    this.mapY = mapY;
  }

  public MapMarker(Integer id, Integer order, String name, Integer mapId, String mapX, String mapY) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setId(id);
    setOrder(order);
    setName(name);
    setMapId(mapId);
    setMapX(mapX);
    setMapY(mapY);
  }

  // Each set bit of defaultsMask makes the matching parameter fall back to its default.
  public MapMarker(Integer id, Integer order, String name, Integer mapId, String mapX, String mapY, int defaultsMask, DefaultConstructorMarker marker) {
    this((defaultsMask & 1) != 0 ? null : id, (defaultsMask & 2) != 0 ? null : order, (defaultsMask & 4) != 0 ? null : name, (defaultsMask & 8) != 0 ? null : mapId, (defaultsMask & 16) != 0 ? null : mapX, (defaultsMask & 32) != 0 ? null : mapY);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override
  public int describeContents() {
    // 0 marks the parcel contents as holding no file descriptors.
    return 0;
  }

  public MapMarker(Parcel parcel) {
    Object rawId = parcel.readValue(Integer.TYPE.getClassLoader());
    // instanceof is false for null and for any non-Integer, so either case yields null here
    // instead of a cast failure.
    Integer id = rawId instanceof Integer ? (Integer) rawId : null;
    Object rawOrder = parcel.readValue(Integer.TYPE.getClassLoader());
    Integer order = rawOrder instanceof Integer ? (Integer) rawOrder : null;
    // Reads must mirror writeToParcel exactly (value, value, string, value, string, string);
    // reordering either side shifts every later field.
    String name = parcel.readString();
    Object rawMapId = parcel.readValue(Integer.TYPE.getClassLoader());
    Integer mapId = rawMapId instanceof Integer ? (Integer) rawMapId : null;
    String mapX = parcel.readString();
    String mapY = parcel.readString();
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setId(id);
    setOrder(order);
    setName(name);
    setMapId(mapId);
    setMapX(mapX);
    setMapY(mapY);
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeValue(a());
    parcel.writeValue(h());
    parcel.writeString(V());
    parcel.writeValue(z());
    parcel.writeString(g1());
    parcel.writeString(M0());
  }
}
