// Stand-in for Realm Java (io.realm), not on Maven Central in a form usable here: conditions on one class's rows, turned into SQL.
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, List<E> within) {
        this.realm = realm;
        this.clazz = clazz;
        if (within != null) {
            StringBuilder ids = new StringBuilder();
            for (E e : within) {
                if (e.rowId >= 0 && !e.deleted) {
                    ids.append(ids.length() == 0 ? "" : ",").append(e.rowId);
                }
            }
            where.append(Realm.ROW_ID).append(" IN (").append(ids).append(')');
        }
    }

    private RealmQuery<E> condition(String field, String op, Object value) {
        realm.checkField(clazz, field);
        if (where.length() > 0) {
            where.append(" AND ");
        }
        if (value == null) {
            where.append('"').append(field).append("\" IS ").append("=".equals(op) ? "NULL" : "NOT NULL");
        } else {
            where.append('"').append(field).append("\" ").append(op).append(" ?");
            args.add(String.valueOf(Realm.toColumn(value)));
        }
        return this;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, "=", value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, "=", value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, "=", value);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return condition(field, ">=", value);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return condition(field, "<=", value);
    }

    public RealmResults<E> findAll() {
        // The results are a fixed list taken when the query runs, unlike Realm's RealmResults,
        // which update themselves as the stored data changes.
        return new RealmResults<>(realm, clazz, realm.select(clazz, where.toString(), args, null));
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        realm.checkField(clazz, field);
        String order = '"' + field + "\" " + (sort == Sort.DESCENDING ? "DESC" : "ASC");
        return new RealmResults<>(realm, clazz, realm.select(clazz, where.toString(), args, order));
    }

    public E findFirst() {
        List<E> found = realm.select(clazz, where.toString(), args, Realm.ROW_ID + " ASC LIMIT 1");
        return found.isEmpty() ? null : found.get(0);
    }
}
