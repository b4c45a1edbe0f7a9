/*
 * Keeps one contact list in a static field for the whole process; setContacts stores the caller's
 * list reference itself, and getContacts returns that same list.
 */
package app.chat;

import com.drareren.fenvebex.jni2023.repository.networking.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactCache {
    public static final ContactCache INSTANCE = new ContactCache();
    public static List<Contact> contacts = new ArrayList<>();

    private ContactCache() {
    }

    public final List<Contact> getContacts() {
        return contacts;
    }

    public final void setContacts(List<Contact> contacts) {
        ContactCache.contacts = contacts;
    }
}
