/*
 * Holds one post as the server sends it, with its author, photos, goods, attachments, comments,
 * and recommended items nested as further Post objects. The static helpers use Gson to build posts
 * from a JSON string or object, and one of them drops disabled posts.
 */
package com.belnofen.common_library.model.account;

import com.belnofen.common_library.model.other.AttachMent;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.model.shop.ProductList;
import com.belnofen.common_library.model.tools.Photo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态（帖子）
 */
public class Post {
    public long              id;
    public StatusUser        user;
    public String            body;
    public String            created_at;
    public String            share_url;
    public String            feedback;
    public String            current_reposted_user;
    public int               envious_count;
    public int               comment_count;
    public int               fav_count;
    public boolean           cut;
    public boolean           is_followed;
    public boolean           favorite;
    public boolean           own;
    public boolean           top;
    public boolean           reposted;
    /**
     * Because private is a Java keyword, the JSON key is mapped onto isPrivate.
     */
    @SerializedName("private")
    public boolean           isPrivate;
    public boolean           disabled;
    public String[]          topic_tags;
    public List<ProductList> goods_list;
    public List<Photo>       photos;
    public AttachMent        attachments;
    public List<Post>        recommend_videos;
    public List<Post>        recommend_posts;
    public List<Comment>     comments;
    public List<Comment>     hot_comments;

    /**
     * Expects json to be the text of a JSON array of posts, which is read straight into an
     * ArrayList.
     */
    public static ArrayList<Post> parsePosts(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<Post>>() {
        }.getType());
    }

    public static Post parseSelf(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The JSONObject is turned back into text for Gson, which maps keys by field name.
        return new Gson().fromJson(json.toString(), Post.class);
    }

    /**
     * Drops the posts the server marks disabled; null gives null.
     */
    public static ArrayList<Post> removeDisablePost(List<Post> posts) {
        if (posts == null) {
            return null;
        }
        ArrayList<Post> result = new ArrayList<>();
        for (Post post : posts) {
            // Null entries are dropped too, so the result holds no nulls; for example, [a, null,
            // disabled b, c] gives [a, c].
            if (post != null && !post.disabled) {
                result.add(post);
            }
        }
        return result;
    }
}
