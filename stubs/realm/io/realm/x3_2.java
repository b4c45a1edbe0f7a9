// Stand-in for the proxy interface Realm's annotation processor generates for model.EntityFlag
// (minified name): the field getters the model implements.
package io.realm;

public interface x3_2 {
    String a();
    boolean e();
    String m();
}
