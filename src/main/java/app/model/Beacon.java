package app.model;

import io.realm.RealmObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import m8.c_2;

/**
 * Realm needs the no-argument constructor. Only identifier is readable through a getter.
 */
@NoArgsConstructor
@AllArgsConstructor
public class Beacon extends RealmObject {

    @Getter
    @c_2("Id")
    private String identifier;

    @c_2("UUID")
    private String uuid;

    @c_2("Name")
    private String name;

    @c_2("Major")
    private Integer major;

    @c_2("Minor")
    private Integer minor;
}
