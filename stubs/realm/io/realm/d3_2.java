// Stand-in for the proxy interface Realm's annotation processor generates for app.event.Tag
// (minified name): the field getters the model implements.
package io.realm;

public interface d3_2 {
    String a();
    String G();
    String g();
}
