// Stand-in for io.realm.annotations.RealmField (Realm Java): the schema name of a field, which
// queries and sorts use in place of the Java field name.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
    /**
     * Here the value has no default and there is no name element, unlike Realm's RealmField, where
     * value and name both default to an empty string.
     */
    String value();
}
