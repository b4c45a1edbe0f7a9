// Stand-in for the proxy interface Realm's annotation processor generates for app.event.LabelItem
// (minified name): the field getters the model implements.
package io.realm;

public interface r3_2 {
    Integer a();
    String g();
}
