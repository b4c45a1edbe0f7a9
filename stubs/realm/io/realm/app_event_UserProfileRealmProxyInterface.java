// Stand-in for io.realm.app_event_UserProfileRealmProxyInterface, the proxy interface Realm's
// annotation processor generates for app.event.UserProfile: the field getters the model implements.
package io.realm;

public interface app_event_UserProfileRealmProxyInterface {
    Integer j();
    String l();
    String k();
    String L();
    String f1();
    String d0();
    String t0();
    RealmList<String> D();
}
