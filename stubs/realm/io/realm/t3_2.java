// Stand-in for the proxy interface Realm's annotation processor generates for app.event.UserProfile
// (minified name): the field getters the model implements.
package io.realm;

public interface t3_2 {
    Integer j();
    String l();
    String k();
    String L();
    String f1();
    String d0();
    String t0();
    RealmList<String> D();
}
