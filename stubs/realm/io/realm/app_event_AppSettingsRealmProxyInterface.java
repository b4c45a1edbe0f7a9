// Stand-in for io.realm.app_event_AppSettingsRealmProxyInterface, the proxy interface Realm's
// annotation processor generates for app.event.AppSettings: the field getters the model implements.
package io.realm;

import app.event.NavItem;
import java.util.Date;

public interface app_event_AppSettingsRealmProxyInterface {
    String Q1();
    String y2();
    RealmList<NavItem> a1();
    Date P1();
    Date J1();
    int a();
    boolean I0();
    String P0();
    String d2();
    int O0();
    String c1();
    String K1();
    String u1();
    String y0();
    String w0();
    String Z0();
    String h0();
    String z0();
    String E0();
}
