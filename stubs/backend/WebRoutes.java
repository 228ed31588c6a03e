/* Stand-in for the app's web page hosts and its documents, share-config, water- and wall-widget, app-update and push-device endpoints and pictures, kept in the store. */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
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

        // The share screen's texts and prize pop-up for one kind of page: a "share_configs" record by page_type.
        server.on("GET", "bingo", "/api/v1/share_configs", call -> {
            Map<String, Object> config = store.find("share_configs", "page_type", call.str("page_type"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", config != null);
            if (config == null) {
                reply.put("msg", "没有分享配置");
                return reply;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("share_pop_up", config.get("share_pop_up"));
            data.put("share_text", config.get("share_text"));
            reply.put("data", data);
            return reply;
        });

        // The water widget's day: the cups in the store's "water_records" of that day, against "water_target", and
        // the cup size "water_capacity" (as the water screens keep them).
        server.on("GET", "healthy", "/api/v1/water_records/day", call -> {
            int drunk = 0;
            for (Map<String, Object> r : store.list("water_records")) {
                if (String.valueOf(r.get("record_on")).equals(call.str("record_on"))) drunk += ((Number) r.get("drink_ml")).intValue();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("default_target_drink", store.get("water_target") == null ? 0 : store.get("water_target"));
            data.put("drink_ml", drunk);
            data.put("per_drink_ml", store.get("water_capacity") == null ? 0 : store.get("water_capacity"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            return reply;
        });

        // The wall widget's picture (league api/pub/asserts/cover_url): the address of the newest of the store's
        // "wall_covers" ({name, png: the image's bytes}), each served at /covers/{name} on any host.
        server.on("GET", "league", "/api/pub/asserts/cover_url", call -> {
            List<Map<String, Object>> covers = store.list("wall_covers");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", !covers.isEmpty());
            reply.put("message", covers.isEmpty() ? "没有壁纸" : "");
            reply.put("data", covers.isEmpty() ? null
                    : "http://" + call.headers.get("host").split(":")[0] + ":" + server.port() + "/covers/"
                    + covers.get(covers.size() - 1).get("name"));
            return reply;
        });
        server.on("GET", "*", "/covers/{name}", call -> {
            Map<String, Object> cover = store.find("wall_covers", "name", call.arg(0));
            return cover == null ? new BackendServer.Reply(404, BackendServer.error("壁纸不存在")) : cover.get("png");
        });

        // Any other picture named by address (a splash ad's, ...): the store's "pictures" ({name, png}), served as the
        // covers are.
        server.on("GET", "*", "/pictures/{name}", call -> {
            Map<String, Object> picture = store.find("pictures", "name", call.arg(0));
            return picture == null ? new BackendServer.Reply(404, BackendServer.error("图片不存在")) : picture.get("png");
        });
        // A document named by address (a PDF report, an invoice): the store's "documents" ({name, pdf: its bytes}).
        server.on("GET", "*", "/documents/{name}", call -> {
            Map<String, Object> document = store.find("documents", "name", call.arg(0));
            return document == null ? new BackendServer.Reply(404, BackendServer.error("文档不存在")) : document.get("pdf");
        });

        // App update check: the newest of the store's "releases" ({version_code, version_name, description,
        // download_url}), or nothing when there is none.
        server.on("GET", "one", "/app_update.json", call -> {
            Map<String, Object> newest = new LinkedHashMap<>();
            for (Map<String, Object> r : store.list("releases")) {
                if (newest.isEmpty() || ((Number) r.get("version_code")).intValue()
                        > ((Number) newest.get("version_code")).intValue()) newest = r;
            }
            return newest;
        });

        // Push: the device's push client id, bound to the signed-in user ("push_devices"), and unbound.
        server.on("POST", "messenger", "/api/v1/devices/getui_bind", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            store.remove("push_devices", "client_id", call.str("client_id"));
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("client_id", call.str("client_id"));
            device.put("device_token", call.str("device_token"));
            device.put("user_key", user.get("user_key"));
            store.add("push_devices", device);
            return new LinkedHashMap<String, Object>();
        });
        server.on("POST", "messenger", "/api/v1/devices/getui_unbind", call -> {
            store.remove("push_devices", "client_id", call.str("client_id"));
            return new LinkedHashMap<String, Object>();
        });
    }
}
