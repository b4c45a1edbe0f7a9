/*
 * Holds the currently selected contact in a static field shared process-wide, read and replaced
 * through the singleton; it stays null until setContact is called.
 */
package app.chat;

import com.drareren.fenvebex.jni2023.repository.networking.Contact;

public final class SelectedContactHolder {
    public static final SelectedContactHolder INSTANCE = new SelectedContactHolder();
    public static Contact contact;

    private SelectedContactHolder() {
    }

    public final Contact getContact() {
        return contact;
    }

    public final void setContact(Contact contact) {
        SelectedContactHolder.contact = contact;
    }
}
