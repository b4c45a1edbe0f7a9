/*
 * Wraps one Message for display and derives its body, formatted date, visibility and unread flag
 * from it.
 */
package chat.messages;

import android.view.View;

import app.contacts.DateUtils;
import app.event.Message;

import kotlin.jvm.internal.Intrinsics;

public final class MessageItem {
    private final Message message;

    public MessageItem(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    /**
     * Maps isVisible to View.VISIBLE or View.GONE; isVisible always returns true.
     */
    public final int getVisibility() {
        return this.isVisible() ? View.VISIBLE : View.GONE;
    }

    /**
     * Passes the message's date and two DateUtils patterns to formatDate and returns its result.
     */
    public final String getFormattedDate() {
        return DateUtils.INSTANCE.formatDate(this.message.getDate(), DateUtils.DatePattern.YYYY_MM_DD_kk_mm,
                DateUtils.DatePattern.dd_MMMM_YYYY_hh_mm_aa);
    }

    public final Message getMessage() {
        return this.message;
    }

    public final boolean isVisible() {
        return true;
    }

    public final int getUnreadFlag() {
        // 1 for an unread message and 0 for a read one.
        return !this.message.isRead() ? 1 : 0;
    }

    public final String getBody() {
        return this.message.getBody();
    }
}
