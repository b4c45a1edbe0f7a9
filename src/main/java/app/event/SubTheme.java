/*
 * Holds one sub-theme's id and label from the server. The Integer id is the primary key by which a
 * presentation's sub-theme ids find their labels.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An abstract sub-theme, stored by Realm; Presentation.readSubThemes() holds the ids.
 */
public class SubTheme extends RealmObject {
    @PrimaryKey @SerializedName("Id") private Integer id;
    @SerializedName("Label") private String label;

    public Integer getId() { return id; }
    public String getLabel() { return label; }
}
