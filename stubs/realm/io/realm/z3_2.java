// Stand-in for the proxy interface Realm's annotation processor generates for model.EntityNote
// (minified name): the field getters the model implements.
package io.realm;

public interface z3_2 {
    String a();
    String c();
    String m();
}
