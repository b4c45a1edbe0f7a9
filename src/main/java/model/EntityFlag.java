/*
 * A Realm-persisted boolean flag tied to an entity string and keyed by a string id. All
 * constructors chain into the three-argument form, which throws for a null id or entity and then
 * stores each field through its setter. The mask constructor fills defaults before that check, so
 * the no-argument constructor yields a random numeric id, an empty entity and false. Value getters
 * read the fields through the proxy-interface methods a, m and e.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.model_EntityFlagRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.random.RandomSource;

public class EntityFlag extends RealmObject implements model_EntityFlagRealmProxyInterface {
    @PrimaryKey
    private String id;
    private String entity;
    private boolean enabled;

    public EntityFlag() {
        // Mask 7 sets all three bits, so these nulls are replaced by defaults before the null
        // checks run.
        this(null, null, false, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public EntityFlag(String id, String entity, boolean enabled) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(entity, "entity");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setId(id);
        this.setEntity(entity);
        this.setEnabled(enabled);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public EntityFlag(
            String id,
            String entity,
            boolean enabled,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // For example, mask 2 keeps the given id and enabled flag but replaces entity with an
        // empty string.
        this(
                (mask & 1) != 0 ? String.valueOf(RandomSource.DEFAULT.nextInt()) : id,
                (mask & 2) != 0 ? "" : entity,
                (mask & 4) != 0 ? false : enabled
        );
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getEntityValue() {
        return this.m();
    }

    public final boolean isEnabledValue() {
        return this.e();
    }

    public final String getIdValue() {
        return this.a();
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    @Override
    public String a() {
        return this.id;
    }

    @Override
    public boolean e() {
        return this.enabled;
    }

    @Override
    public String m() {
        return this.entity;
    }
}
