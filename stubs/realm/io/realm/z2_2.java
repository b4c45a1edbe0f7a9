// Stand-in for the proxy interface Realm's annotation processor generates for app.event.MapMarker
// (minified name): the field getters the model implements.
package io.realm;

public interface z2_2 {
    Integer a();
    Integer h();
    String V();
    Integer z();
    String g1();
    String M0();
}
