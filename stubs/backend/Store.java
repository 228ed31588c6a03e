/* Stand-in for the app's backend server: the data it holds, kept in memory. */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Named lists of records (JSON objects as maps), each record with an "id" the store gives it. */
public class Store {

    private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** The records of a list, oldest first (a copy). */
    public synchronized List<Map<String, Object>> list(String name) {
        return new ArrayList<>(lists.computeIfAbsent(name, k -> new ArrayList<>()));
    }

    /** Adds a record; gives it an id when it has none. Returns it. */
    public synchronized Map<String, Object> add(String name, Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<>(record);
        if (!copy.containsKey("id")) copy.put("id", ids.incrementAndGet());
        lists.computeIfAbsent(name, k -> new ArrayList<>()).add(copy);
        return copy;
    }

    /** The record of a list whose field has the value given (compared as text), or null. */
    public synchronized Map<String, Object> find(String name, String field, Object value) {
        for (Map<String, Object> r : lists.computeIfAbsent(name, k -> new ArrayList<>())) {
            if (same(r.get(field), value)) return r;
        }
        return null;
    }

    /** Removes the records whose field has the value given; returns how many. */
    public synchronized int remove(String name, String field, Object value) {
        List<Map<String, Object>> l = lists.computeIfAbsent(name, k -> new ArrayList<>());
        int before = l.size();
        l.removeIf(r -> same(r.get(field), value));
        return before - l.size();
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        String x = String.valueOf(a), y = String.valueOf(b);
        if (x.endsWith(".0")) x = x.substring(0, x.length() - 2);
        if (y.endsWith(".0")) y = y.substring(0, y.length() - 2);
        return x.equals(y);
    }
}
