package com.veldatia.period.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A period removed on this device, kept in Realm under the removed record's id until the server
 * has been told to delete server_id.
 */
public class RemovePeroid extends RealmObject {

    @PrimaryKey
    private String id;
    private int server_id = -1;

    public String getId() {
        return id;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }
}
