// Stand-in for io.realm.app_event_PresentationRealmProxyInterface, the proxy interface Realm's
// annotation processor generates for app.event.Presentation: the field getters the model
// implements.
package io.realm;

import app.event.Author;
import app.event.CoAuthor;
import app.event.Figure;
import app.event.LabelItem;

public interface app_event_PresentationRealmProxyInterface {
    Integer a();
    String j();
    Integer e0();
    Integer v();
    Integer s1();
    Integer l2();
    Integer l1();
    String b();
    String U();
    String R();
    String O();
    String J();
    String N();
    String I();
    String E();
    String A();
    String y();
    String M();
    String u();
    RealmList<Integer> T0();
    RealmList<CoAuthor> a2();
    RealmList<Figure> m1();
    String c();
    int f();
    boolean e();
    String d();
    int e2();
    LabelItem F0();
    Author I1();
}
