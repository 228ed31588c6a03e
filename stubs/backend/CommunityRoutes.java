/* Stand-in for the community part of the app's backend: the posts users send, kept in the store. */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** A post is what the app sent under "post" (its text, photos, goods), kept in the store's "posts" with its author's token. */
public class CommunityRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("POST", "status", "/api/v1/posts.json", call -> {
            Object sent = call.param("post");
            if (!(sent instanceof Map)) return new BackendServer.Reply(422, BackendServer.error("内容不能为空"));
            Map<String, Object> post = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) sent).entrySet()) post.put(String.valueOf(e.getKey()), e.getValue());
            Object body = post.get("body");
            Object photos = post.get("photos");
            if ((body == null || String.valueOf(body).trim().isEmpty()) && photos == null) {
                return new BackendServer.Reply(422, BackendServer.error("内容不能为空"));
            }
            post.put("token", call.token());
            post = store.add("posts", post);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("post", post);
            return out;
        });
    }
}
