/* Stand-in for the community part of the app's backend: the posts users send, kept in the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A post is what the app sent under "post" (its text, photos, goods), kept in the store's "posts" with its author's
 * token and user_key. Posts a test marks "featured" make the featured list; the friends timeline holds the user's
 * own posts and those of the users they follow ("friendships", as MineRoutes keeps them). The recommended users are
 * those a test marks "recommended", other than the signed-in user, each with their three newest posts. The words
 * searched for are kept in "post_searches", and the newest post of the friends timeline a user last loaded as the
 * value "home_timeline_seen/<user_key>".
 */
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
            Map<String, Object> author = AccountRoutes.user(store, call);
            if (author != null) post.put("user_key", author.get("user_key"));
            post = store.add("posts", post);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("post", post);
            return out;
        });

        // The featured list (精选), newest first, 10 a page; count is how many this page holds.
        server.on("GET", "status", "/api/v2/posts/infinite", call -> {
            List<Map<String, Object>> featured = new ArrayList<>();
            for (Map<String, Object> p : store.list("posts")) {
                if (Boolean.TRUE.equals(p.get("featured"))) featured.add(0, shown(store, p));
            }
            int page = call.str("page") == null ? 1 : Math.max(1, Integer.parseInt(call.str("page")));
            List<Map<String, Object>> posts = featured.subList(Math.min(featured.size(), (page - 1) * 10),
                    Math.min(featured.size(), page * 10));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("count", posts.size());
            out.put("posts", posts);
            return out;
        });

        // The friends timeline: the signed-in user's posts and those of whom they follow, newest first, 20 at a
        // time, older than previous_id when given.
        server.on("GET", "status", "/api/v2/recommend_users", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : store.list("users")) {
                if (!Boolean.TRUE.equals(u.get("recommended")) || MineRoutes.same(u.get("user_key"), me.get("user_key"))) continue;
                List<Map<String, Object>> hot = new ArrayList<>();
                for (Map<String, Object> p : store.list("posts")) {
                    if (MineRoutes.same(p.get("user_key"), u.get("user_key")) && !Boolean.TRUE.equals(p.get("disabled"))) {
                        hot.add(0, shown(store, p));
                    }
                }
                Map<String, Object> user = statusUser(store, u.get("user_key"));
                user.put("following", follows(store, me.get("user_key"), u.get("user_key")));
                if (user.get("avatar_url") == null) user.put("avatar_url", "");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("type", "user");
                r.put("user_id", u.get("id"));
                r.put("nickname", u.get("nick_name"));
                r.put("description", u.get("description") == null ? "" : u.get("description"));
                r.put("user", user);
                r.put("hot_posts", hot.subList(0, Math.min(3, hot.size())));
                out.add(r);
            }
            return out;
        });

        server.on("GET", "status", "/api/v1/home_timeline", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            long before = call.str("previous_id") == null ? Long.MAX_VALUE : Long.parseLong(call.str("previous_id"));
            List<Map<String, Object>> posts = new ArrayList<>();
            List<Map<String, Object>> all = store.list("posts");
            for (int i = all.size() - 1; i >= 0 && posts.size() < 20; i--) {
                Map<String, Object> p = all.get(i);
                if (((Number) p.get("id")).longValue() >= before) continue;
                if (MineRoutes.same(p.get("user_key"), me.get("user_key")) || follows(store, me.get("user_key"), p.get("user_key"))) {
                    posts.add(shown(store, p));
                }
            }
            if (before == Long.MAX_VALUE && !posts.isEmpty()) store.put("home_timeline_seen/" + me.get("user_key"), ((Number) posts.get(0).get("id")).longValue());
            return MineRoutes.map("posts", posts);
        });

        // A user's timeline (by the store id "user_id" or by "nickname", else the signed-in user's): the user with their counts and whether the
        // signed-in user follows them, and their posts, newest first, 20 at a time, older than previous_id when given.
        server.on("GET", "status", "/api/v1/user_timeline", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> u = call.str("user_id") != null ? store.find("users", "id", call.str("user_id"))
                    : call.str("nickname") != null ? store.find("users", "nick_name", call.str("nickname")) : me;
            if (u == null) return new BackendServer.Reply(404, BackendServer.error("用户不存在"));
            long before = call.str("previous_id") == null ? Long.MAX_VALUE : Long.parseLong(call.str("previous_id"));
            List<Map<String, Object>> posts = new ArrayList<>();
            int count = 0;
            List<Map<String, Object>> all = store.list("posts");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> p = all.get(i);
                if (!MineRoutes.same(p.get("user_key"), u.get("user_key"))) continue;
                count++;
                if (((Number) p.get("id")).longValue() < before && posts.size() < 20) posts.add(shown(store, p));
            }
            int following = 0, followers = 0;
            for (Map<String, Object> f : store.list("friendships")) {
                if (MineRoutes.same(f.get("follower_key"), u.get("user_key"))) following++;
                if (MineRoutes.same(f.get("following_key"), u.get("user_key"))) followers++;
            }
            Map<String, Object> user = statusUser(store, u.get("user_key"));
            user.put("description", u.get("description"));
            user.put("post_count", count);
            user.put("following_count", following);
            user.put("follower_count", followers);
            user.put("following", me != null && follows(store, me.get("user_key"), u.get("user_key")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user", user);
            out.put("posts", posts);
            return out;
        });

        // Searching posts: those whose text holds the words sent as "body", newest first, 20 a page; the words are kept
        // in "post_searches".
        server.on("GET", "status", "/api/v1/posts/search", call -> {
            String words = call.str("body") == null ? "" : call.str("body").trim();
            if (!words.isEmpty()) store.add("post_searches", m("words", words));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : store.list("posts")) {
                if (!words.isEmpty() && String.valueOf(p.get("body")).contains(words)) found.add(0, shown(store, p));
            }
            return MineRoutes.map("posts", MineRoutes.page(found, call));
        });

        // A post's comments ("comments": {post_id, body, user_key}), newest first, 20 a page, with the post.
        server.on("GET", "status", "/api/v2/comments", call -> {
            Map<String, Object> post = store.find("posts", "id", call.str("post_id"));
            if (post == null) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : store.list("comments")) {
                if (MineRoutes.same(c.get("post_id"), post.get("id"))) comments.add(0, shown(store, c));
            }
            Map<String, Object> out = shown(store, post);
            out.put("comment_count", comments.size());
            out.put("comments", MineRoutes.page(comments, call));
            return MineRoutes.map("post", out);
        });

        // A comment on a post, sent as {"comment": {"body"}} by the signed-in user.
        server.on("POST", "status", "/api/v1/posts/{post_id}/comments", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> post = store.find("posts", "id", call.arg(0));
            if (post == null) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            Object sent = call.param("comment");
            Object body = sent instanceof Map ? ((Map<?, ?>) sent).get("body") : null;
            if (MineRoutes.blank(body)) return new BackendServer.Reply(422, BackendServer.error("内容不能为空"));
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("post_id", post.get("id"));
            comment.put("body", String.valueOf(body));
            comment.put("user_key", me.get("user_key"));
            return MineRoutes.map("comment", shown(store, store.add("comments", comment)));
        });
        // Topic categories ("topic_categories": {title}) in the order kept, wrapped as {success, msg, data}.
        server.on("GET", "status", "/api/v1/home_categories", call -> {
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Map<String, Object> c : store.list("topic_categories")) categories.add(m("id", c.get("id"), "title", c.get("title")));
            return wrapped(categories);
        });

        // A category's topics ("topics": {category_id, title, desc, pic_url}), each with whether the user follows it.
        server.on("GET", "status", "/api/v1/home_categories/{id}/topics", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> t : store.list("topics")) {
                if (MineRoutes.same(t.get("category_id"), call.arg(0))) topics.add(topic(store, t, me));
            }
            return wrapped(topics);
        });

        // The topics the signed-in user follows ("topic_favorites": {user_key, topic_id}), in the order followed.
        server.on("GET", "status", "/api/v1/topics/favorites", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> f : store.list("topic_favorites")) {
                Map<String, Object> t = store.find("topics", "id", f.get("topic_id"));
                if (t != null && MineRoutes.same(f.get("user_key"), me.get("user_key"))) topics.add(topic(store, t, me));
            }
            return m("topics", topics, "total_pages", 1);
        });

        // Following a topic (favorite true) or no longer following it (favorite false).
        server.on("POST", "status", "/api/v1/topics/favorite", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> t = store.find("topics", "id", call.str("id"));
            if (t == null) return new BackendServer.Reply(404, BackendServer.error("话题不存在"));
            boolean followed = topicFollowed(store, t, me);
            if (Boolean.TRUE.equals(call.param("favorite")) && !followed) {
                store.add("topic_favorites", m("key", me.get("user_key") + "/" + t.get("id"), "user_key", me.get("user_key"),
                        "topic_id", t.get("id")));
            } else if (Boolean.FALSE.equals(call.param("favorite"))) {
                store.remove("topic_favorites", "key", me.get("user_key") + "/" + t.get("id"));
            }
            return MineRoutes.map("favorite", topicFollowed(store, t, me));
        });
    }

    private static Map<String, Object> wrapped(Object data) {
        return m("success", true, "msg", "", "data", data);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put(String.valueOf(kv[i]), kv[i + 1]);
        return out;
    }

    private static boolean topicFollowed(Store store, Map<String, Object> topic, Map<String, Object> me) {
        for (Map<String, Object> f : store.list("topic_favorites")) {
            if (me != null && MineRoutes.same(f.get("topic_id"), topic.get("id")) && MineRoutes.same(f.get("user_key"), me.get("user_key"))) return true;
        }
        return false;
    }

    /** A topic as the app's Topic reads it: its title both as title and topic_title, its id as topic_id. */
    private static Map<String, Object> topic(Store store, Map<String, Object> t, Map<String, Object> me) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("topic_id", String.valueOf(t.get("id")));
        out.put("title", t.get("title"));
        out.put("topic_title", t.get("title"));
        out.put("desc", t.get("desc") == null ? "" : t.get("desc"));
        out.put("pic_url", t.get("pic_url") == null ? "" : t.get("pic_url"));
        out.put("url", "");
        out.put("followed", topicFollowed(store, t, me));
        return out;
    }

    static boolean follows(Store store, Object follower, Object following) {
        for (Map<String, Object> f : store.list("friendships")) {
            if (MineRoutes.same(f.get("follower_key"), follower) && MineRoutes.same(f.get("following_key"), following)) return true;
        }
        return false;
    }

    /** A post or comment as the app reads it: without the author's token, with its author as a status user and its
     *  number of favourites (DiscoverRoutes' "post_favorites"). */
    static Map<String, Object> shown(Store store, Map<String, Object> post) {
        Map<String, Object> out = new LinkedHashMap<>(post);
        out.remove("token");
        out.put("user", statusUser(store, post.get("user_key")));
        int favorites = 0;
        for (Map<String, Object> f : store.list("post_favorites")) {
            if (MineRoutes.same(f.get("post_id"), post.get("id"))) favorites++;
        }
        out.put("fav_count", favorites);
        return out;
    }

    /** The user of a key as the app's StatusUser reads it. */
    static Map<String, Object> statusUser(Store store, Object userKey) {
        Map<String, Object> u = store.find("users", "user_key", userKey);
        Map<String, Object> user = new LinkedHashMap<>();
        if (u != null) {
            user.put("id", u.get("id"));
            user.put("user_key", u.get("user_key"));
            user.put("nickname", u.get("nick_name"));
            user.put("avatar_url", u.get("avatar_url"));
        }
        return user;
    }
}
