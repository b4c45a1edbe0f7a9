// Stand-in for io.realm.api_response_EventRealmProxyInterface, the proxy interface Realm's
// annotation processor generates for api.response.Event: the field getters the model implements.
package io.realm;

import app.model.Beacon;
import app.model.Campaign;
import java.util.Date;

public interface api_response_EventRealmProxyInterface {
    int a();
    RealmList<Beacon> g2();
    RealmList<Campaign> x0();
    Date t();
    Date w();
    String N0();
}
