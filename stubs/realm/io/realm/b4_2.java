// Stand-in for the proxy interface Realm's annotation processor generates for api.response.Event
// (minified name): the field getters the model implements.
package io.realm;

import app.model.Beacon;
import app.model.Campaign;
import java.util.Date;

public interface b4_2 {
    int a();
    RealmList<Beacon> g2();
    RealmList<Campaign> x0();
    Date t();
    Date w();
    String N0();
}
