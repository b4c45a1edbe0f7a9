// Stand-in for io.realm.app_event_TagRealmProxyInterface, the proxy interface Realm's annotation
// processor generates for app.event.Tag: the field getters the model implements.
package io.realm;

public interface app_event_TagRealmProxyInterface {
    String a();
    String G();
    String g();
}
