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
 * value "home_timeline_seen/<user_key>". A post's author deletes it or pins it ("top"); an insider takes it down; a
 * user's praises ("post_feedbacks"), reposts ("reposts"), posts not wanted ("post_hates") and comment likes
 * ("comment_likes") are kept by "<user_key>/<id>"; replies to comments are "sub_comments"; reports, blocks and shares
 * are "reports", "blocks" and "share_records".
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
            Map<String, Object> me = AccountRoutes.user(store, call);
            List<Map<String, Object>> featured = new ArrayList<>();
            for (Map<String, Object> p : store.list("posts")) {
                if (Boolean.TRUE.equals(p.get("featured")) && !marked(store, "post_hates", p.get("id"), me)) featured.add(0, shown(store, p, me));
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
                    posts.add(shown(store, p, me));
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
                if (((Number) p.get("id")).longValue() < before && posts.size() < 20) posts.add(shown(store, p, me));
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
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> post = store.find("posts", "id", call.str("post_id"));
            if (post == null) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> c : store.list("comments")) {
                if (MineRoutes.same(c.get("post_id"), post.get("id"))) comments.add(0, comment(store, c, me));
            }
            Map<String, Object> out = shown(store, post, me);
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
        // Deleting a post: only its author may; its comments go with it.
        server.on("DELETE", "status", "/api/v1/posts/{id}", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> post = store.find("posts", "id", call.arg(0));
            if (me == null) return denied();
            if (post == null) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            if (!MineRoutes.same(post.get("user_key"), me.get("user_key"))) return new BackendServer.Reply(403, BackendServer.error("只能删除自己的动态"));
            store.remove("posts", "id", post.get("id"));
            store.remove("comments", "post_id", post.get("id"));
            return new LinkedHashMap<String, Object>();
        });

        // An insider (a user marked "is_insider") takes down anyone's post.
        server.on("DELETE", "status", "/api/v1/posts/{id}/insider_destroy", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null || !Boolean.TRUE.equals(me.get("is_insider"))) return denied();
            if (store.remove("posts", "id", call.arg(0)) == 0) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            store.remove("comments", "post_id", call.arg(0));
            return new LinkedHashMap<String, Object>();
        });

        // What a user does to a post, each kept once a user and post: a repost ("reposts"), a praise ("post_feedbacks",
        // taken back by DELETE), not wanting to see it ("post_hates": the featured list leaves it out for them).
        server.on("POST", "status", "/api/v1/posts/{id}/repost", call -> mark(store, call, "reposts", true));
        server.on("PUT", "status", "/api/v1/posts/{id}/feedbacks", call -> mark(store, call, "post_feedbacks", true));
        server.on("DELETE", "status", "/api/v1/posts/{id}/feedbacks", call -> mark(store, call, "post_feedbacks", false));
        server.on("POST", "status", "/api/v2/posts/{id}/hate", call -> mark(store, call, "post_hates", true));

        // Pinning one's own post on one's timeline (form field id), and unpinning it.
        server.on("POST", "status", "/api/v2/posts/add_top", call -> top(store, call, true));
        server.on("POST", "status", "/api/v2/posts/remove_top", call -> top(store, call, false));

        // An admin puts a post into the channel of the slug sent ({"slugs": [slug]}).
        server.on("POST", "status", "/api/v2/posts/{id}/recommend", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> post = store.find("posts", "id", call.arg(0));
            if (me == null || !Boolean.TRUE.equals(me.get("admin"))) return denied();
            Object slugs = call.param("slugs");
            Map<String, Object> channel = slugs instanceof List && !((List<?>) slugs).isEmpty()
                    ? store.find("channels", "slug", ((List<?>) slugs).get(0)) : null;
            if (post == null || channel == null) return new BackendServer.Reply(404, BackendServer.error("动态或圈子不存在"));
            post.put("channel_id", channel.get("id"));
            return new LinkedHashMap<String, Object>();
        });

        // A report on a post, comment or user ("reports": target id, type, the reason's category, who reported).
        server.on("POST", "status", "/api/v1/reports", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            if (MineRoutes.blank(call.str("category"))) return new BackendServer.Reply(422, BackendServer.error("请选择举报原因"));
            store.add("reports", m("target_id", call.str("id"), "type", call.str("type"), "category", call.str("category"),
                    "user_key", me.get("user_key")));
            return new LinkedHashMap<String, Object>();
        });

        // Blocking a user ("blocks": who blocked whom, by the user's id).
        server.on("POST", "status", "/api/v1/blocks", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            if (store.find("users", "id", call.str("user_id")) == null) return new BackendServer.Reply(404, BackendServer.error("用户不存在"));
            store.add("blocks", m("user_key", me.get("user_key"), "blocked_id", call.str("user_id")));
            return new LinkedHashMap<String, Object>();
        });

        // A share of a post ("share_records": who shared).
        server.on("POST", "status", "/api/v2/share_records", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            store.add("share_records", m("user_key", me.get("user_key")));
            return new LinkedHashMap<String, Object>();
        });

        // A post's counts and the signed-in user's praise and favourite of it.
        server.on("GET", "status", "/api/v2/posts/{id}/", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> post = store.find("posts", "id", call.arg(0));
            if (post == null) return new BackendServer.Reply(404, BackendServer.error("动态不存在"));
            Map<String, Object> seen = shown(store, post, me);
            return m("comment_count", count(store, "comments", "post_id", post.get("id")), "favorite_count", seen.get("fav_count"),
                    "envious_count", seen.get("envious_count"), "is_favorite", seen.get("favorite"),
                    "is_envious", "envious".equals(seen.get("feedback")));
        });

        // Other video posts (an attachment of type "video"), newest first, count a page.
        server.on("GET", "status", "/api/v2/posts/{id}/recommend_videos", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> p : store.list("posts")) {
                Object a = p.get("attachments");
                if (!MineRoutes.same(p.get("id"), call.arg(0)) && a instanceof Map && "video".equals(((Map<?, ?>) a).get("type"))) {
                    videos.add(0, shown(store, p, me));
                }
            }
            int count = call.str("count") == null ? 10 : Math.max(1, Integer.parseInt(call.str("count")));
            int page = call.str("page") == null ? 1 : Math.max(1, Integer.parseInt(call.str("page")));
            int from = Math.min(videos.size(), (page - 1) * count);
            return new ArrayList<>(videos.subList(from, Math.min(videos.size(), from + count)));
        });

        // A user's hot posts: those praised or commented on, most praised and commented first, ten of them.
        server.on("GET", "status", "/api/v1/user_timeline/hot_post", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> u = store.find("users", "id", call.str("user_id"));
            if (u == null) return new BackendServer.Reply(404, BackendServer.error("用户不存在"));
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> p : store.list("posts")) {
                if (!MineRoutes.same(p.get("user_key"), u.get("user_key"))) continue;
                Map<String, Object> post = shown(store, p, me);
                post.put("comment_count", count(store, "comments", "post_id", p.get("id")));
                if (heat(post) > 0) hot.add(post);
            }
            hot.sort((a, b) -> heat(b) - heat(a));
            return m("user", statusUser(store, u.get("user_key")), "hot_posts", hot.subList(0, Math.min(10, hot.size())));
        });

        // Topics whose title holds the words sent, 20 a page, as their titles.
        server.on("GET", "status", "/api/v1/topics/search", call -> {
            String words = call.str("title") == null ? "" : call.str("title").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : store.list("topics")) {
                if (!words.isEmpty() && String.valueOf(t.get("title")).contains(words)) found.add(t);
            }
            List<Object> titles = new ArrayList<>();
            for (Map<String, Object> t : MineRoutes.page(found, call)) titles.add(t.get("title"));
            return m("topics", titles);
        });

        // A comment with its replies.
        server.on("GET", "status", "/api/v2/comments/{id}", call -> {
            Map<String, Object> c = store.find("comments", "id", call.arg(0));
            if (c == null) return new BackendServer.Reply(404, BackendServer.error("评论不存在"));
            return MineRoutes.map("comment", comment(store, c, AccountRoutes.user(store, call)));
        });

        // A reply to a comment (post_comment_id), to someone's reply when target_id names its author
        // ("sub_comments": {comment_id, body, user_key, target_user_id}).
        server.on("POST", "status", "/api/v2/sub_comments", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            if (store.find("comments", "id", call.str("post_comment_id")) == null) return new BackendServer.Reply(404, BackendServer.error("评论不存在"));
            if (MineRoutes.blank(call.param("body"))) return new BackendServer.Reply(422, BackendServer.error("内容不能为空"));
            return store.add("sub_comments", m("comment_id", call.str("post_comment_id"), "body", call.str("body"),
                    "user_key", me.get("user_key"), "target_user_id", call.str("target_id")));
        });

        // Deleting one's own reply, or one's comment (with its replies; the post's author may too).
        server.on("DELETE", "status", "/api/v2/sub_comments/{id}", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> s = store.find("sub_comments", "id", call.arg(0));
            if (me == null || s == null || !MineRoutes.same(s.get("user_key"), me.get("user_key"))) return denied();
            store.remove("sub_comments", "id", s.get("id"));
            return new LinkedHashMap<String, Object>();
        });

        server.on("DELETE", "status", "/api/v1/posts/{post}/comments/{id}", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> c = store.find("comments", "id", call.arg(1));
            Map<String, Object> post = store.find("posts", "id", call.arg(0));
            if (me == null || c == null || post == null || !MineRoutes.same(c.get("post_id"), post.get("id"))) return denied();
            if (!MineRoutes.same(c.get("user_key"), me.get("user_key")) && !MineRoutes.same(post.get("user_key"), me.get("user_key"))) return denied();
            store.remove("comments", "id", c.get("id"));
            store.remove("sub_comments", "comment_id", c.get("id"));
            return new LinkedHashMap<String, Object>();
        });

        // Liking a comment ("comment_likes"), and taking the like back.
        server.on("POST", "status", "/api/v2/comments/{id}/like", call -> mark(store, call, "comment_likes", true));
        server.on("POST", "status", "/api/v2/comments/{id}/dislike", call -> mark(store, call, "comment_likes", false));

        // The goods a post can name, by label ("post_goods_labels": {title, goods_ids} over ShopRoutes' "goods").
        server.on("GET", "status", "/api/v1/post_goods_labels", call -> {
            List<Map<String, Object>> labels = new ArrayList<>();
            for (Map<String, Object> l : store.list("post_goods_labels")) {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Object id : l.get("goods_ids") instanceof List ? (List<?>) l.get("goods_ids") : new ArrayList<>()) {
                    Map<String, Object> g = store.find("goods", "id", id);
                    if (g != null) goods.add(m("id", g.get("id"), "title", g.get("title"), "sub_title", g.get("sub_title"),
                            "thumb_photo_url", g.get("thumb_photo_url")));
                }
                labels.add(m("title", l.get("title"), "goods_list", goods));
            }
            return m("labels", labels);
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

    private static BackendServer.Reply denied() {
        return new BackendServer.Reply(401, BackendServer.error("invalid token"));
    }

    /** Marks the post or comment of the path's id in the list given as the signed-in user's (once), or takes the mark away. */
    private static Object mark(Store store, BackendServer.Call call, String list, boolean on) {
        Map<String, Object> me = AccountRoutes.user(store, call);
        if (me == null) return denied();
        if (store.find(list.startsWith("comment") ? "comments" : "posts", "id", call.arg(0)) == null) {
            return new BackendServer.Reply(404, BackendServer.error("内容不存在"));
        }
        String key = me.get("user_key") + "/" + call.arg(0);
        synchronized (store) {
            store.remove(list, "key", key);
            if (on) store.add(list, m("key", key, "user_key", me.get("user_key"), "target_id", call.arg(0)));
        }
        return new LinkedHashMap<String, Object>();
    }

    /** Pins or unpins the signed-in user's own post named by the form field id. */
    private static Object top(Store store, BackendServer.Call call, boolean on) {
        Map<String, Object> me = AccountRoutes.user(store, call);
        Map<String, Object> post = store.find("posts", "id", call.str("id"));
        if (me == null || post == null || !MineRoutes.same(post.get("user_key"), me.get("user_key"))) return denied();
        post.put("top", on);
        return new LinkedHashMap<String, Object>();
    }

    private static int count(Store store, String list, String field, Object value) {
        int n = 0;
        for (Map<String, Object> r : store.list(list)) {
            if (MineRoutes.same(r.get(field), value)) n++;
        }
        return n;
    }

    private static int heat(Map<String, Object> post) {
        return ((Number) post.get("envious_count")).intValue() + ((Number) post.get("comment_count")).intValue();
    }

    /** Whether the user marked the post or comment of the id in the list given. */
    private static boolean marked(Store store, String list, Object id, Map<String, Object> me) {
        return me != null && store.find(list, "key", me.get("user_key") + "/" + id) != null;
    }

    /** A post as the signed-in user sees it: whether it is theirs, and whether they praised, reposted and kept it. */
    static Map<String, Object> shown(Store store, Map<String, Object> post, Map<String, Object> me) {
        Map<String, Object> out = shown(store, post);
        out.put("own", me != null && MineRoutes.same(post.get("user_key"), me.get("user_key")));
        out.put("feedback", marked(store, "post_feedbacks", post.get("id"), me) ? "envious" : "");
        out.put("reposted", marked(store, "reposts", post.get("id"), me));
        out.put("favorite", me != null && store.find("post_favorites", "key", me.get("user_key") + "/" + post.get("id")) != null);
        return out;
    }

    /** A comment as the app's Comment reads it: its likes, the signed-in user's like, and its replies, oldest first. */
    private static Map<String, Object> comment(Store store, Map<String, Object> c, Map<String, Object> me) {
        Map<String, Object> out = shown(store, c);
        out.put("envious_count", count(store, "comment_likes", "target_id", c.get("id")));
        out.put("feedback", marked(store, "comment_likes", c.get("id"), me) ? "envious" : "");
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> s : store.list("sub_comments")) {
            if (!MineRoutes.same(s.get("comment_id"), c.get("id"))) continue;
            Map<String, Object> target = store.find("users", "id", s.get("target_user_id"));
            replies.add(m("id", s.get("id"), "body", s.get("body"), "owner", statusUser(store, s.get("user_key")),
                    "target_user", target == null ? null : statusUser(store, target.get("user_key"))));
        }
        out.put("sub_comments", replies);
        return out;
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
        out.put("envious_count", count(store, "post_feedbacks", "target_id", post.get("id")));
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
