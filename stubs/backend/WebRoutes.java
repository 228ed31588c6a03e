/* Stand-in for the app's web page hosts: the pages the web screens open, kept in the store. */
package backend;

import java.util.Map;

/** A page is one of the store's "pages" (a test puts them there), found by its slug, on any page host. */
public class WebRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "*", "/pages/{slug}", call -> {
            Map<String, Object> page = store.find("pages", "slug", call.arg(0));
            if (page == null) return new BackendServer.Reply(404, BackendServer.error("页面不存在"));
            return String.valueOf(page.get("html"));
        });
    }
}
