// Stand-in for the proxy interface Realm's annotation processor generates for model.EntityItem
// (minified name): the field getters the model implements.
package io.realm;

public interface v3_2 {
    String a();
    String d();
    int f();
    String m();
}
