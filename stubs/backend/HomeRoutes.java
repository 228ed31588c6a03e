/* Stand-in for the app's backend server: what the main screen's tabs ask for at start. */
package backend;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen's tabs, answered from the store. Shop: the home page's sections are the list "shop_entries"
 * (each a ShopEntriesBean: type "top", "grid", "coupon", ...), its goods groups "shop_goods".
 */
public class HomeRoutes implements BackendServer.Routes {

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "one", "/api/v1/shop_homepage", call -> {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current_time", OffsetDateTime.now().format(SERVER_TIME));
            page.put("entries", store.list("shop_entries"));
            page.put("goods", store.list("shop_goods"));
            return page;
        });

        // The shop's goods tags ad switch: there is none.
        server.on("GET", "one", "/api/v1/shop_homepage_abs", call -> {
            Map<String, Object> abs = new LinkedHashMap<>();
            abs.put("is_goods_tags_show", false);
            return abs;
        });
    }
}
