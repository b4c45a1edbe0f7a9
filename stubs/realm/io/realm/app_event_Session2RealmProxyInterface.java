// Stand-in for io.realm.app_event_Session2RealmProxyInterface, the proxy interface Realm's
// annotation processor generates for app.event.Session2: the field getters the model implements.
package io.realm;

import app.event.MapMarker;
import app.event.Tag;

public interface app_event_Session2RealmProxyInterface {
    String a();
    String b0();
    String b();
    String T();
    String F();
    String P();
    int q2();
    String U1();
    String j();
    String H();
    RealmList<Tag> o0();
    String B();
    String W0();
    String w2();
    String Y();
    String b1();
    Integer m0();
    String a0();
    Integer A1();
    Integer Y0();
    String n2();
    String i();
    Integer h();
    String S();
    String K();
    String q();
    boolean X0();
    String o1();
    String i0();
    String M1();
    String c();
    int f();
    boolean e();
    String d();
    MapMarker i2();
}
