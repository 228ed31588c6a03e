package com.veldatia.period.model.body;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The periods profile (GET /api/v1/profiles of the periods service), also kept in Realm: profile
 * tells whether the user has been evaluated; flag is true once the local copy is uploaded.
 */
public class Profile extends RealmObject {

    @PrimaryKey
    public String id;
    public int cycle;
    public int duration;
    public boolean profile;
    public boolean flag;
}
