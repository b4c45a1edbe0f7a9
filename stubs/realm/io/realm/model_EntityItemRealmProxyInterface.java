// Stand-in for io.realm.model_EntityItemRealmProxyInterface, the proxy interface Realm's annotation
// processor generates for model.EntityItem: the field getters the model implements.
package io.realm;

public interface model_EntityItemRealmProxyInterface {
    String a();
    String d();
    int f();
    String m();
}
