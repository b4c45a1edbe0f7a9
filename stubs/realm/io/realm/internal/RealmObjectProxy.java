// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of the proxy classes
// Realm generates for managed objects. The in-memory stand-in stores the model objects themselves,
// so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * This stub neither extends RealmModel nor declares realmGet$proxyState, both of which Realm's
     * RealmObjectProxy does.
     */
    void realm$injectObjectContext();
}
