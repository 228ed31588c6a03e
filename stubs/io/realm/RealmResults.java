// Stand-in for Realm Java (io.realm), not on Maven Central in a form usable here: the objects a query found, in order.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Realm realm;
    final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public E first() {
        return items.get(0);
    }

    public E last() {
        return items.get(items.size() - 1);
    }

    /** A query over these objects only. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, items);
    }

    public boolean deleteAllFromRealm() {
        boolean any = false;
        for (E item : items) {
            if (item.isValid()) {
                realm.deleteObject(item);
                any = true;
            }
        }
        items.clear();
        return any;
    }
}
