/*
 * Describes one menu entry as Gson reads it from the annotated keys, and Realm stores it. There
 * are getters only, so an entry changes only when a freshly parsed one is stored.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * An entry of the settings' menu: a tile of the home grid, and with its key (Home, Programme,
 * Agenda, Faculties, Bravano) the label of a bottom navigation button.
 */
public class NavItem extends RealmObject {
    @SerializedName("Title") private String title;
    @SerializedName("Type") private String type;
    @SerializedName("Url") private String url;
    @SerializedName("Key") private String key;
    @SerializedName("Label") private String label;
    @SerializedName("IconUrl") private String iconUrl;
    @SerializedName("BackgroundImageUrl") private String backgroundImageUrl;
    @SerializedName("BackgroundColor") private String backgroundColor;
    @SerializedName("TextColor") private String textColor;
    /**
     * The number of grid columns the tile covers. When the JSON has no ColumnSpan, Gson leaves it
     * at 0.
     */
    @SerializedName("ColumnSpan") private int columnSpan;
    /**
     * False when the JSON lacks LoginRequired, as with every absent boolean here.
     */
    @SerializedName("LoginRequired") private boolean loginRequired;
    @SerializedName("ViewId") private int viewId;

    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getUrl() { return url; }
    public String getKey() { return key; }
    public String getLabel() { return label; }
    public String getIconUrl() { return iconUrl; }
    public String getBackgroundImageUrl() { return backgroundImageUrl; }
    public String getBackgroundColor() { return backgroundColor; }
    public String getTextColor() { return textColor; }
    public int getColumnSpan() { return columnSpan; }
    public boolean isLoginRequired() { return loginRequired; }
    public int getViewId() { return viewId; }
}
