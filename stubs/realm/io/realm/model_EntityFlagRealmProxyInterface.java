// Stand-in for io.realm.model_EntityFlagRealmProxyInterface, the proxy interface Realm's annotation
// processor generates for model.EntityFlag: the field getters the model implements.
package io.realm;

public interface model_EntityFlagRealmProxyInterface {
    String a();
    boolean e();
    String m();
}
