// Stand-in for Realm Java (io.realm), not on Maven Central in a form usable here: the base of stored classes: a managed object stands for one row.
package io.realm;

public abstract class RealmObject {
    Realm realm;
    long rowId = -1;
    boolean deleted;
    /** The column values last written or read, to tell what changed since. */
    Object[] stored;

    /** An object not in a Realm is always valid; a managed one until it is deleted or its Realm closed. */
    public final boolean isValid() {
        return realm == null || (!deleted && !realm.isClosed());
    }

    public final boolean isManaged() {
        return realm != null;
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.deleteObject(this);
    }
}
