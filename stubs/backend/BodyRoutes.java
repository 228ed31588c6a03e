/* Stand-in for the app's backend server: body records (girth, ...), answering from the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Girth (record /api/v1/measures/{code}.json): store list "measures" holds one record per part and day
 * ({code, record_on yyyy-MM-dd, value}), a later post for the same part and day replacing the earlier one.
 */
public class BodyRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v1/measures/{code}.json", c -> {
            // year_month is yyyyMM; records carry record_on as yyyy-MM-dd.
            String ym = c.str("year_month");
            String month = ym.substring(0, 4) + "-" + ym.substring(4, 6);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> r : store.list("measures")) {
                if (c.arg(0).equals(r.get("code")) && String.valueOf(r.get("record_on")).startsWith(month)) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("record_on", r.get("record_on"));
                    out.put("value", r.get("value"));
                    records.add(out);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("records", records);
            return out;
        });
        server.on("POST", "record", "/api/v1/measures/{code}.json", c -> {
            removeMeasure(store, c.arg(0), c.str("record_on"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", c.arg(0));
            r.put("record_on", c.str("record_on"));
            r.put("value", c.str("value"));
            return store.add("measures", r);
        });
        server.on("DELETE", "record", "/api/v1/measures/{code}.json", c -> {
            removeMeasure(store, c.arg(0), c.str("record_on"));
            return new LinkedHashMap<>();
        });
    }

    private static void removeMeasure(Store store, String code, String recordOn) {
        for (Map<String, Object> r : store.list("measures")) {
            if (code.equals(r.get("code")) && String.valueOf(recordOn).equals(r.get("record_on"))) {
                store.remove("measures", "id", r.get("id"));
            }
        }
    }
}
