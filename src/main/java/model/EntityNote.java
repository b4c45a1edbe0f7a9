/*
 * A Realm-persisted note text tied to an entity string and keyed by a string id. Constructors
 * chain into the three-argument form, which throws for a null id, entity or note and then stores
 * each through its setter. The no-argument constructor passes mask 7, so every argument takes its
 * default: a random numeric id and empty strings for entity and note. Value getters read the
 * fields through the proxy-interface methods a, m and c.
 */
package model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.model_EntityNoteRealmProxyInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.random.RandomSource;

public class EntityNote extends RealmObject implements model_EntityNoteRealmProxyInterface {
    @PrimaryKey
    private String id;
    private String entity;
    private String note;

    public EntityNote() {
        this(null, null, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public EntityNote(String id, String entity, String note) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(entity, "entity");
        Intrinsics.checkNotNullParameter(note, "note");
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setId(id);
        this.setEntity(entity);
        this.setNote(note);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public EntityNote(
            String id,
            String entity,
            String note,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // The empty-string defaults pass the null checks that nulls would fail; mask 4 alone, for
        // instance, keeps id and entity and blanks the note.
        this(
                (mask & 1) != 0 ? String.valueOf(RandomSource.DEFAULT.nextInt()) : id,
                (mask & 2) != 0 ? "" : entity,
                (mask & 4) != 0 ? "" : note
        );
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getEntityValue() {
        return this.m();
    }

    public final String getIdValue() {
        return this.a();
    }

    public final String getNoteValue() {
        return this.c();
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setNote(String value) {
        this.note = value;
    }

    @Override
    public String a() {
        return this.id;
    }

    @Override
    public String c() {
        return this.note;
    }

    @Override
    public String m() {
        return this.entity;
    }
}
