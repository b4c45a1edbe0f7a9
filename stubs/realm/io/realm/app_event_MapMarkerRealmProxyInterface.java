// Stand-in for io.realm.app_event_MapMarkerRealmProxyInterface, the proxy interface Realm's
// annotation processor generates for app.event.MapMarker: the field getters the model implements.
package io.realm;

public interface app_event_MapMarkerRealmProxyInterface {
    Integer a();
    Integer h();
    String V();
    Integer z();
    String g1();
    String M0();
}
