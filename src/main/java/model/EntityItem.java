/*
 * A Realm-persisted ranked item with an optional description, tied to an entity string and keyed
 * by a string id. Constructors chain into the four-argument form, which throws for a null id or
 * entity but accepts a null description, and stores every field through its setter. The
 * no-argument constructor passes mask 15, so all four defaults apply: a random numeric id, an
 * empty entity, a null description and rank 0. Value getters read the fields through the
 * proxy-interface methods a, m, d and f.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.model_EntityItemRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.random.RandomSource;

public class EntityItem extends RealmObject implements model_EntityItemRealmProxyInterface {
    @PrimaryKey
    private String id;
    private String entity;
    private String description;
    private int rank;

    public EntityItem() {
        this(null, null, null, 0, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public EntityItem(String id, String entity, String description, int rank) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(entity, "entity");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setId(id);
        this.setEntity(entity);
        this.setDescription(description);
        this.setRank(rank);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public EntityItem(
            String id,
            String entity,
            String description,
            int rank,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits 1, 2, 4 and 8 map to id, entity, description and rank, so mask 5 replaces id and
        // description and keeps entity and rank.
        this(
                (mask & 1) != 0 ? String.valueOf(RandomSource.DEFAULT.nextInt()) : id,
                (mask & 2) != 0 ? "" : entity, (mask & 4) != 0 ? null : description,
                (mask & 8) != 0 ? 0 : rank
        );
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getDescriptionValue() { return this.d(); }

    public final String getEntityValue() { return this.m(); }

    public final String getIdValue() { return this.a(); }

    public final int getRankValue() { return this.f(); }

    public void setDescription(String value) { this.description = value; }

    public void setEntity(String entity) { this.entity = entity; }

    public void setId(String value) { this.id = value; }

    public void setRank(int value) { this.rank = value; }

    @Override
    public String a() { return this.id; }

    @Override
    public String d() { return this.description; }

    @Override
    public int f() { return this.rank; }

    @Override
    public String m() { return this.entity; }
}
