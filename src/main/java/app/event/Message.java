/*
 * Holds one push message as Gson reads it from the server and Realm stores it. The server id is
 * the primary key, so copyToRealmOrUpdate replaces a stored message of the same id instead of
 * adding a second one.
 */
package app.event;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A push message, stored by Realm. Read is kept on the device: ReadMessagesWorker sets it.
 */
public class Message extends RealmObject {
    @PrimaryKey
    @SerializedName("Id")
    private String id;
    @SerializedName("Body")
    private String body;
    /** "yyyy-MM-dd kk:mm". */
    @SerializedName("Date")
    private String date;
    /**
     * Has no SerializedName, so Gson fills it only from a JSON key named read; fetchMessages
     * overwrites it with the stored mark before saving.
     */
    private boolean read;
    /** Where opening the message leads (IntentFactory): "URL", "Session", "Faculty", "Partner", "Abstract". */
    @SerializedName("RedirectionType")
    private String targetType;
    @SerializedName("RedirectionValue")
    private String targetId;

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }
}
