// Stand-in for io.realm.app_event_LabelItemRealmProxyInterface, the proxy interface Realm's
// annotation processor generates for app.event.LabelItem: the field getters the model implements.
package io.realm;

public interface app_event_LabelItemRealmProxyInterface {
    Integer a();
    String g();
}
