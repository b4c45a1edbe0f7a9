/*
 * Gson target of one category entry; Gson fills the id and label from the Id and Label keys.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

/**
 * An abstract category of the abstracts list. It is received but not stored.
 */
public class Category {
    @SerializedName("Id") private Integer id;
    @SerializedName("Label") private String label;
}
