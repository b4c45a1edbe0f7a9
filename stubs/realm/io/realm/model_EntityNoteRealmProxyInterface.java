// Stand-in for io.realm.model_EntityNoteRealmProxyInterface, the proxy interface Realm's annotation
// processor generates for model.EntityNote: the field getters the model implements.
package io.realm;

public interface model_EntityNoteRealmProxyInterface {
    String a();
    String c();
    String m();
}
