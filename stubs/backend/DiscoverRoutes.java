/* Stand-in for the Discover part of the app's backend: topics, channels, favourites, searches and stories, from the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Discover tab's lists (status host), from the store: the hot activities ("hot_activities": {title, sub_title,
 * img_url, img_width, img_height, url}); the hot topics, those of CommunityRoutes' "topics" a test marks "hot", each
 * with the photos of its posts (a post is under a topic when its body holds "#title#"); a topic's posts and its chosen
 * ones (posts a test marks "featured"); the channels ("channels": {slug, title, desc, head_image_url, page_url,
 * can_join, show_sort}) and their posts (a post's channel_id); the user's favourite posts ("post_favorites": {user_key,
 * post_id}); the words searched for posts ("post_searches", kept by CommunityRoutes), most searched first; users found
 * by nickname; success stories ("stories": {title, pic, url, tags}); the message centre's broadcasts ("broadcasts":
 * {kind, title, publish_at, preview_body, link_url, read}); whether the user is an admin (a user's "admin"); and how
 * many posts of whom the user follows came after the friends timeline they last loaded.
 */
public class DiscoverRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "status", "/api/v2/hot_activities", call -> store.list("hot_activities"));

        server.on("GET", "status", "/api/v1/topics/hots", call -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> t : hotTopics(store)) {
                topics.add(m("title", t.get("title"), "desc", t.get("desc"), "pic_url", t.get("pic_url"),
                        "url", "boohee://topic_posts/" + t.get("title")));
            }
            return m("topics", MineRoutes.page(topics, call), "community_ads", new ArrayList<>());
        });

        server.on("GET", "status", "/api/v1/hot_searches/topics", call -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> t : hotTopics(store)) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> p : topicPosts(store, String.valueOf(t.get("title")), false)) {
                    if (!(p.get("photos") instanceof List)) continue;
                    for (Object photo : (List<?>) p.get("photos")) {
                        Map<?, ?> ph = (Map<?, ?>) photo;
                        items.add(m("post_photo_url", ph.get("big_url"), "post_photo_width", ph.get("origin_width"),
                                "post_photo_height", ph.get("origin_height")));
                    }
                }
                topics.add(m("id", t.get("id"), "title", t.get("title"), "items", items));
            }
            return m("success", true, "msg", "", "data", topics);
        });

        // A topic's posts ("posts") or its chosen ones ("choices"), newest first, 20 at a time, older than previous_id.
        server.on("GET", "status", "/api/v1/topics/posts", call ->
                MineRoutes.map("posts", before(store, topicPosts(store, call.str("title"), false), call)));
        server.on("GET", "status", "/api/v1/topics/choices", call ->
                MineRoutes.map("posts", before(store, topicPosts(store, call.str("title"), true), call)));

        server.on("GET", "status", "/api/v1/channels/categories", call -> {
            List<Map<String, Object>> channels = new ArrayList<>();
            for (Map<String, Object> c : store.list("channels")) channels.add(m("title", c.get("title"), "slug", c.get("slug")));
            return MineRoutes.map("channels", channels);
        });

        server.on("GET", "status", "/api/v2/channels/{slug}", call -> {
            Map<String, Object> c = store.find("channels", "slug", call.arg(0));
            if (c == null) return new BackendServer.Reply(404, BackendServer.error("圈子不存在"));
            Map<String, Object> out = new LinkedHashMap<>(c);
            out.put("can_join", Boolean.TRUE.equals(c.get("can_join")));
            out.put("show_sort", Boolean.TRUE.equals(c.get("show_sort")));
            return out;
        });

        // A channel's posts, newest first ("default") or most commented first ("rank"), 20 a page, with the page count.
        server.on("GET", "status", "/api/v2/channels/{slug}/posts", call -> {
            Map<String, Object> c = store.find("channels", "slug", call.arg(0));
            if (c == null) return new BackendServer.Reply(404, BackendServer.error("圈子不存在"));
            List<Map<String, Object>> posts = channelPosts(store, c);
            java.util.Collections.reverse(posts);
            if ("rank".equals(call.str("sort_by"))) posts.sort((a, b) -> comments(store, b) - comments(store, a));
            return m("posts", shown(store, MineRoutes.page(posts, call)), "total_pages", (posts.size() + 19) / 20);
        });

        server.on("GET", "status", "/api/v2/posts", call -> {
            Map<String, Object> c = store.find("channels", "slug", call.str("slug"));
            List<Map<String, Object>> posts = c == null ? new ArrayList<>() : channelPosts(store, c);
            java.util.Collections.reverse(posts);
            posts = shown(store, MineRoutes.page(posts, call));
            return m("count", posts.size(), "posts", posts);
        });

        // The older channel page: the channel and its posts, 20 at a time, older than previous_id.
        server.on("GET", "status", "/api/v1/channels/posts", call -> {
            Map<String, Object> c = store.find("channels", "slug", call.str("slug"));
            if (c == null) return new BackendServer.Reply(404, BackendServer.error("圈子不存在"));
            return m("channel", m("id", c.get("id"), "title", c.get("title"), "head_image_url", c.get("head_image_url"),
                    "page_url", c.get("page_url")), "posts", before(store, channelPosts(store, c), call));
        });

        // The signed-in user's favourite posts, the newest favourite first, per_page a page.
        server.on("GET", "status", "/api/v1/favorite_posts", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> f : store.list("post_favorites")) {
                Map<String, Object> p = store.find("posts", "id", f.get("post_id"));
                if (p == null || !MineRoutes.same(f.get("user_key"), me.get("user_key"))) continue;
                Map<String, Object> post = CommunityRoutes.shown(store, p);
                post.put("favorite", true);
                posts.add(0, post);
            }
            int perPage = call.str("per_page") == null ? 20 : Math.max(1, Integer.parseInt(call.str("per_page")));
            int page = call.str("page") == null ? 1 : Math.max(1, Integer.parseInt(call.str("page")));
            int from = Math.min(posts.size(), (page - 1) * perPage);
            return MineRoutes.map("posts", new ArrayList<>(posts.subList(from, Math.min(posts.size(), from + perPage))));
        });

        server.on("POST", "status", "/api/v1/posts/{id}/favorite", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> p = store.find("posts", "id", call.arg(0));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            synchronized (store) {
                if (store.find("post_favorites", "key", me.get("user_key") + "/" + p.get("id")) == null) {
                    store.add("post_favorites", m("key", me.get("user_key") + "/" + p.get("id"), "user_key", me.get("user_key"),
                            "post_id", p.get("id")));
                }
            }
            return MineRoutes.map("favorite", true);
        });

        server.on("POST", "status", "/api/v1/posts/{id}/unfavorite", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            store.remove("post_favorites", "key", me.get("user_key") + "/" + call.arg(0));
            return MineRoutes.map("favorite", false);
        });

        // The words searched for most often first (ten of them).
        server.on("GET", "status", "/api/v1/hot_searches", call -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> s : store.list("post_searches")) counts.merge(String.valueOf(s.get("words")), 1, Integer::sum);
            List<Map.Entry<String, Integer>> words = new ArrayList<>(counts.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
                data.add(m("title", w.getKey(), "link_url", "", "badge_text", ""));
            }
            return m("success", true, "data", data);
        });

        // Users whose nickname holds q, 20 a page, with whether the signed-in user follows each.
        server.on("GET", "status", "/api/v1/users/search", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            String q = call.str("q") == null ? "" : call.str("q").trim();
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> u : store.list("users")) {
                if (q.isEmpty() || !String.valueOf(u.get("nick_name")).contains(q)) continue;
                Map<String, Object> user = CommunityRoutes.statusUser(store, u.get("user_key"));
                user.put("description", u.get("description"));
                user.put("following", me != null && CommunityRoutes.follows(store, me.get("user_key"), u.get("user_key")));
                users.add(user);
            }
            return MineRoutes.map("users", MineRoutes.page(users, call));
        });

        server.on("GET", "status", "/api/v1/users/power", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            return MineRoutes.map("admin", Boolean.TRUE.equals(me.get("admin")));
        });

        // Success stories, those with the tag given or all, 10 a page.
        server.on("GET", "status", "/api/v1/stories", call -> {
            List<Map<String, Object>> stories = new ArrayList<>();
            for (Map<String, Object> s : store.list("stories")) {
                if (call.str("tag") == null || (s.get("tags") instanceof List && ((List<?>) s.get("tags")).contains(call.str("tag")))) {
                    stories.add(s);
                }
            }
            int page = call.str("page") == null ? 1 : Math.max(1, Integer.parseInt(call.str("page")));
            int from = Math.min(stories.size(), (page - 1) * 10);
            return MineRoutes.map("items", new ArrayList<>(stories.subList(from, Math.min(stories.size(), from + 10))));
        });

        server.on("GET", "status", "/api/v1/merged_messages", call -> MineRoutes.map("data", store.list("broadcasts")));

        // How many posts of whom the user follows came after the newest one of the friends timeline they last loaded
        // (none: no count).
        server.on("GET", "status", "/api/v1/app_square/light", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object seen = store.get("home_timeline_seen/" + me.get("user_key"));
            int count = 0;
            for (Map<String, Object> p : store.list("posts")) {
                if (((Number) p.get("id")).longValue() > (seen == null ? 0 : (Long) seen)
                        && CommunityRoutes.follows(store, me.get("user_key"), p.get("user_key"))) count++;
            }
            return count == 0 ? new LinkedHashMap<String, Object>() : MineRoutes.map("friend_posts_count", count);
        });
    }

    private static List<Map<String, Object>> hotTopics(Store store) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> t : store.list("topics")) {
            if (Boolean.TRUE.equals(t.get("hot"))) topics.add(t);
        }
        return topics;
    }

    /** The posts under a topic (their body holds "#title#"), only the featured ones if asked, oldest first. */
    private static List<Map<String, Object>> topicPosts(Store store, String title, boolean featured) {
        String tag = "#" + String.valueOf(title).replace("#", "") + "#";
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : store.list("posts")) {
            if (String.valueOf(p.get("body")).contains(tag) && (!featured || Boolean.TRUE.equals(p.get("featured")))) posts.add(p);
        }
        return posts;
    }

    /** A channel's posts, oldest first. */
    private static List<Map<String, Object>> channelPosts(Store store, Map<String, Object> channel) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : store.list("posts")) {
            if (MineRoutes.same(p.get("channel_id"), channel.get("id"))) posts.add(p);
        }
        return posts;
    }

    private static int comments(Store store, Map<String, Object> post) {
        int n = 0;
        for (Map<String, Object> c : store.list("comments")) {
            if (MineRoutes.same(c.get("post_id"), post.get("id"))) n++;
        }
        return n;
    }

    /** Of posts oldest first: the newest 20 older than the call's previous_id, newest first, as the app reads them. */
    private static List<Map<String, Object>> before(Store store, List<Map<String, Object>> posts, BackendServer.Call call) {
        long before = call.str("previous_id") == null ? Long.MAX_VALUE : Long.parseLong(call.str("previous_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0 && out.size() < 20; i--) {
            if (((Number) posts.get(i).get("id")).longValue() < before) out.add(CommunityRoutes.shown(store, posts.get(i)));
        }
        return out;
    }

    private static List<Map<String, Object>> shown(Store store, List<Map<String, Object>> posts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts) out.add(CommunityRoutes.shown(store, p));
        return out;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put(String.valueOf(kv[i]), kv[i + 1]);
        return out;
    }
}
